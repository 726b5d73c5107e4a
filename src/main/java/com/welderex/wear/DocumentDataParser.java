/*
 * Reads one JSON text-document object into a TextDocument. Each field name is matched against
 * OPTIONS and stored in a local that starts at a default, and unknown names are skipped along with
 * their values. Fields may come in any order or be missing. Missing fields keep their defaults:
 * justification 3, stroke drawn over fill true, and zero for colours and sizes.
 */
package com.welderex.wear;

import com.jd.ad.sdk.jad_wf.jad_bo;

public class DocumentDataParser implements JsonValueParser {
    public static final DocumentDataParser INSTANCE = new DocumentDataParser();
    public static final JsonParser1.JsonNames OPTIONS = JsonParser1.JsonNames.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

    @Override
    public Object parse(JsonParser1 reader, float scale) throws jad_bo {
        reader.beginObject();
        String text = null;
        String fontName = null;
        int fillColor = 0;
        int justification = 3;
        int tracking = 0;
        float strokeWidth = 0.0f;
        float lineHeight = 0.0f;
        float baselineShift = 0.0f;
        float size = 0.0f;
        int strokeColor = 0;
        boolean strokeOverFill = true;
        while (reader.hasNext()) {
            // selectName returns the name's position in OPTIONS, so the case numbers must stay in
            // step with that list: "t" is 0, "s" is 2, "of" is 10.
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    size = (float) reader.nextDouble();
                    break;
                case 3:
                    int justificationIndex = reader.nextInt();
                    // Only indexes 0 to 2 are looked up in the table from
                    // IntArrayUtils.copyPrefix(3). Anything else, such as 5 or -1, falls back to
                    // 3, which is also the default.
                    if (justificationIndex > 2 || justificationIndex < 0) {
                        justification = 3;
                    } else {
                        justification = IntArrayUtils.copyPrefix(3)[justificationIndex];
                    }
                    break;
                case 4:
                    tracking = reader.nextInt();
                    break;
                case 5:
                    lineHeight = (float) reader.nextDouble();
                    break;
                case 6:
                    baselineShift = (float) reader.nextDouble();
                    break;
                case 7:
                    fillColor = JsonPointParser.readColor(reader);
                    break;
                case 8:
                    strokeColor = JsonPointParser.readColor(reader);
                    break;
                case 9:
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case 10:
                    strokeOverFill = reader.nextBoolean();
                    break;
                default:
                    // The unmatched name is consumed first and then its whole value, so a nested
                    // object or array under an unknown key still leaves the reader at the next
                    // field.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // endObject must follow the loop that drained every name, or the reader would be left
        // inside this object.
        reader.endObject();
        return new TextDocument(text, fontName, size, justification, tracking, lineHeight, baselineShift, fillColor, strokeColor, strokeWidth, strokeOverFill);
    }
}
