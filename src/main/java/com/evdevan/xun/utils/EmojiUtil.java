/*
 * Turns emoji names into drawables and back. getEmojiDrawable and the ImageGetter in
 * getEmojiSequence map a name to a drawable resource. getEmojiText maps a drawable resource id
 * back to its name, and isEmojiText checks whether a colon-separated token ends in a known name.
 * getEmojiSequence wraps a name in an HTML img tag and parses it into styled text that shows the
 * image. The class keeps no state. The four name tables are separate copies, so adding or renaming
 * an emoji means editing all four in step.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.evdevan.xun.R;

public class EmojiUtil {
    /**
     * Multiplies dp by the screen density and rounds to whole pixels. For example, 120 dp at
     * density 2.0 gives 240 px, and at density 2.625 gives 315 px.
     */
    private static int dpToPx(Context context, float dp){
        return  Math.round(dp*context.getResources().getDisplayMetrics().density);
    }
    /**
     * Names are compared exactly and case-sensitively, so "rabbit_cry" does not match
     * "Rabbit_cry". Any unknown name, including the empty string, falls through to the smile
     * image. The method therefore never returns null for a non-null name. A null name throws
     * NullPointerException at the first equals call.
     */
    public static Drawable getEmojiDrawable(Context context,String emojiName){
        Drawable drawable=null;
        if (emojiName.equals("cry")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_cry_png);
        } else if (emojiName.equals("nose")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_nose_png);
        } else if (emojiName.equals("basketball")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_basketball_png);
        } else if (emojiName.equals("snot")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_snot_png);
        } else if (emojiName.equals("naughty")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_naughty_png);
        } else if (emojiName.equals("smile")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_smile_png);
        } else if (emojiName.equals("flower")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_flower_png);
        } else if (emojiName.equals("laugh")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_laugh_png);
        } else if (emojiName.equals("moon")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_moon_png);
        } else if (emojiName.equals("Rabbit_anger")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_anger);
        } else if (emojiName.equals("Rabbit_awkward")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_awkward);
        } else if (emojiName.equals("Rabbit_bad_laugh")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_bad_laugh);
        } else if (emojiName.equals("Rabbit_cry")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_cry);
        } else if (emojiName.equals("Rabbit_cute")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_cute);
        } else if (emojiName.equals("Rabbit_despise")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_despise);
        } else if (emojiName.equals("Rabbit_happy")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_happy);
        } else if (emojiName.equals("Rabbit_love")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_love);
        } else if (emojiName.equals("Rabbit_shy")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_shy);
        } else if (emojiName.equals("Rabbit_smile")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_smile);
        } else if (emojiName.equals("Rabbit_surprised")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_surprised);
        } else if (emojiName.equals("Rabbit_zibi")) {
            drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_zibi);
        } else {
            // The fallback means an unknown name and "smile" give the same picture, so callers
            // cannot tell them apart from the result.
            drawable = context.getResources().getDrawable(R.drawable.emoji_smile_png);
        }
        // Gives the drawable its natural pixel size. Without bounds it has zero size and draws
        // nothing when placed in text.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        return drawable;
    }
    /**
     * Reverse of getEmojiDrawable: it takes a drawable resource id and returns the name that
     * getEmojiDrawable and isEmojiText accept.
     */
    public static  String getEmojiText(int id){
        // Returned unchanged for any id not listed, so callers get "" rather than null for an
        // unknown resource.
        String emojiString="";
        switch (id){
            case R.drawable.emoji_basketball_png:
                emojiString="basketball";
                break;
            case R.drawable.emoji_cry_png:
                emojiString="cry";
                break;
            case R.drawable.emoji_flower_png:
                emojiString="flower";
                break;
            case R.drawable.emoji_laugh_png:
                emojiString="laugh";
                break;
            case R.drawable.emoji_moon_png:
                emojiString="moon";
                break;
            case R.drawable.emoji_naughty_png:
                emojiString="naughty";
                break;
            case R.drawable.emoji_nose_png:
                emojiString="nose";
                break;
            case R.drawable.emoji_smile_png:
                emojiString="smile";
                break;
            case R.drawable.emoji_snot_png:
                emojiString="snot";
                break;
            case R.drawable.emoji_rabbit_anger:
                emojiString="Rabbit_anger";
                break;
            case R.drawable.emoji_rabbit_awkward:
                emojiString="Rabbit_awkward";
                break;
            case R.drawable.emoji_rabbit_bad_laugh:
                emojiString="Rabbit_bad_laugh";
                break;
            case R.drawable.emoji_rabbit_cry:
                emojiString="Rabbit_cry";
                break;
            case R.drawable.emoji_rabbit_cute:
                emojiString="Rabbit_cute";
                break;
            case R.drawable.emoji_rabbit_despise:
                emojiString="Rabbit_despise";
                break;
            case R.drawable.emoji_rabbit_happy:
                emojiString="Rabbit_happy";
                break;
            case R.drawable.emoji_rabbit_love:
                emojiString="Rabbit_love";
                break;
            case R.drawable.emoji_rabbit_shy:
                emojiString="Rabbit_shy";
                break;
            case R.drawable.emoji_rabbit_smile:
                emojiString="Rabbit_smile";
                break;
            case R.drawable.emoji_rabbit_surprised:
                emojiString="Rabbit_surprised";
                break;
            case R.drawable.emoji_rabbit_zibi:
                emojiString="Rabbit_zibi";
                break;
        }
        return emojiString;
    }
    /**
     * Only the part after the last ':' is tested, so "x:Rabbit_cry" is true. split drops trailing
     * empty pieces, so "Rabbit_cry:" is also true. An empty string gives [""] and returns false. A
     * string made only of colons splits to an empty array and returns false.
     */
    public static boolean isEmojiText(String emojiText) {
        // The ':' separator has no special meaning in a regex, so it splits on literal colons.
        String[] split = emojiText.split(":");
        if (split.length == 0) {
            return false;
        }
        // Uses a case-sensitive string switch on the last piece only. For "x:moon", split gives
        // ["x", "moon"] and the switch tests "moon".
        switch (split[split.length - 1]) {
            case "cry":       //哭
                return true;
            case "nose":       //流鼻涕
                return true;
            case "basketball":       //篮球
                return true;
            case "snot":       //鼻屎
                return true;
            case "naughty":       //闭眼吐舌头
                return true;
            case "smile":       //呲牙笑
                return true;
            case "flower":       //花
                return true;
            case "laugh":       //笑哭了
                return true;
            case "moon":       //月亮
                return true;
            case "Rabbit_anger":       //兔子生气
                return true;
            case "Rabbit_awkward":       //兔子尴尬
                return true;
            case "Rabbit_bad_laugh":       //兔子坏笑
                return true;
            case "Rabbit_cry":       //兔子哭了
                return true;
            case "Rabbit_cute":       //兔子萌萌哒
                return true;
            case "Rabbit_despise":       //兔子鄙视你
                return true;
            case "Rabbit_happy":       //兔子开心
                return true;
            case "Rabbit_love":       //兔子献个心
                return true;
            case "Rabbit_shy":       //兔子害羞
                return true;
            case "Rabbit_smile":       //兔子微笑
                return true;
            case "Rabbit_surprised":       //兔子惊讶
                return true;
            case "Rabbit_zibi":       //兔子鼻屎欧拉
                return true;
            default:
                return false;
        }
    }

    // 相同方法下的以下CharSequence如不明白怎么返回，则在方法后面打个断点，就知道了
    public static CharSequence getEmojiSequence(Context context,String cs) {
        // Delegates with isBig false, so the image keeps its intrinsic size.
        return getEmojiSequence(context, cs, false);
    }

    /**
     * Builds "<img src='name'/>" and lets Html.fromHtml call the ImageGetter below with the src
     * value. The result is styled text in which the image stands in for the tag. The caller's
     * string goes into the markup as is.
     */
    public static CharSequence getEmojiSequence(Context context, String cs, boolean isBig) {
        // A null name becomes "", so the string concatenation below does not insert the text
        // "null".
        if (cs == null) {
            cs = "";
        }

        // Computed once per call and captured by the ImageGetter; it is used only when isBig is
        // set.
        int imgSize = dpToPx(context, 120);
        // The null TagHandler means any tag Html does not know is left without special handling.
        CharSequence charSequence = Html.fromHtml("<img src='" + cs + "'/>", new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Uses the same name-to-resource table as getEmojiDrawable, including the smile
                // fallback for unknown sources.
                Drawable drawable=null;
                if (source.equals("cry")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_cry_png);
                } else if (source.equals("nose")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_nose_png);
                } else if (source.equals("basketball")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_basketball_png);
                } else if (source.equals("snot")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_snot_png);
                } else if (source.equals("naughty")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_naughty_png);
                } else if (source.equals("smile")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_smile_png);
                } else if (source.equals("flower")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_flower_png);
                } else if (source.equals("laugh")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_laugh_png);
                } else if (source.equals("moon")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_moon_png);
                } else if (source.equals("Rabbit_anger")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_anger);
                } else if (source.equals("Rabbit_awkward")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_awkward);
                } else if (source.equals("Rabbit_bad_laugh")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_bad_laugh);
                } else if (source.equals("Rabbit_cry")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_cry);
                } else if (source.equals("Rabbit_cute")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_cute);
                } else if (source.equals("Rabbit_despise")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_despise);
                } else if (source.equals("Rabbit_happy")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_happy);
                } else if (source.equals("Rabbit_love")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_love);
                } else if (source.equals("Rabbit_shy")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_shy);
                } else if (source.equals("Rabbit_smile")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_smile);
                } else if (source.equals("Rabbit_surprised")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_surprised);
                } else if (source.equals("Rabbit_zibi")) {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_rabbit_zibi);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.emoji_smile_png);
                }
                int szw = drawable.getIntrinsicWidth();
                int szh = drawable.getIntrinsicHeight();
                // Big mode forces a square 120 dp box whatever the image's aspect ratio. At
                // density 3.0 that is 360 × 360 px. Otherwise the intrinsic width and height are
                // kept.
                if (isBig) {
                    drawable.setBounds(0, 0, imgSize, imgSize);// 设置显示的大小
                } else {
                    drawable.setBounds(0, 0, szw, szh);// 设置显示的大小
                }
                return drawable;
            }
        }, null);
        // Html.fromHtml returns a Spanned, so it can be set directly on a TextView to show the
        // image.
        return charSequence;
    }
}
