// Android resource step for a Maven build without the Android Gradle plugin.
// Run by exec-maven-plugin in generate-sources as a single-file Java program:
//   java build/AndroidRes.java key=value ...
// It (1) puts the classes of every AAR on the class path by unpacking them into target/classes
// (test-scoped AARs into target/test-classes), (2) copies app + AAR res/ into target/android/res,
// rewriting the few aapt2-only constructs that aapt (v1) rejects, (3) links them with aapt against
// API-29 framework-res.apk plus a stub "android" package that declares the newer framework resources
// the res/ uses (ids taken from android-all's android.R), generating R.java for the app package and
// every library package, and (4) writes com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    static final Map<String, String> arg = new HashMap<>();
    // formats of stubbed framework attrs; an attr not listed gets none, and aapt then takes any value as typed
    static final Map<String, String> ATTR_FORMATS = Map.of("lStar", "float");

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); arg.put(s.substring(0, i), s.substring(i + 1)); }
        long t0 = System.nanoTime();
        Path target = Paths.get(arg.get("target"));
        Path manifest = Paths.get(arg.get("manifest"));
        String aapt = arg.getOrDefault("aapt", "aapt");
        Path fw = Paths.get(arg.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        ensureTools(aapt, fw);

        Path work = target.resolve("android");
        Path resRoot = work.resolve("res"), assets = work.resolve("assets"), gen = Paths.get(arg.get("gen"));
        for (Path p : List.of(resRoot, assets, gen, work.resolve("stub"))) deleteTree(p);
        Files.createDirectories(assets);

        // 1. AARs: classes into the output dirs, res/ and assets/ into target/android
        List<Path> resDirs = new ArrayList<>();
        Path appRes = resRoot.resolve("0-app");
        copyTree(Paths.get(arg.get("res")), appRes);
        resDirs.add(appRes);
        Map<String, String> libSymbols = new LinkedHashMap<>();   // library package -> its R.txt
        int n = 0;
        for (String[] scope : new String[][] {{"aars.main", "classes"}, {"aars.test", "test-classes"}}) {
            Path list = Paths.get(arg.get(scope[0]));
            if (!Files.exists(list)) continue;
            Path classesOut = target.resolve(scope[1]);
            for (String f : Files.readString(list).trim().split(File.pathSeparator)) {
                if (f.isBlank()) continue;
                Path aar = Paths.get(f);
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path libRes = resRoot.resolve((++n) + "-" + name);
                boolean hasRes = false;
                String pkg = null, rTxt = "";
                try (ZipFile z = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String en = e.getName();
                        if (e.isDirectory()) continue;
                        if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                            unjar(z.getInputStream(e), classesOut);
                        } else if (en.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) pkg = m.group(1);
                        } else if (en.equals("R.txt")) {
                            rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        } else if (en.startsWith("res/")) {
                            copy(z.getInputStream(e), libRes.resolve(en.substring(4)));
                            hasRes = true;
                        } else if (en.startsWith("assets/")) {
                            copy(z.getInputStream(e), assets.resolve(en.substring(7)));
                        }
                    }
                }
                if (hasRes) resDirs.add(libRes);
                if (!rTxt.isBlank() && pkg != null && !pkg.equals(arg.get("package"))) libSymbols.merge(pkg, rTxt, (a, b) -> a + "\n" + b);
            }
        }
        Path appAssets = Paths.get(arg.get("assets"));
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);

        // 2. rewrite what aapt2 accepts and aapt (v1) does not
        Map<String, String> macros = new HashMap<>();
        Pattern macroDef = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls = new ArrayList<>();
        for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        for (Path p : xmls) {
            String s = Files.readString(p);
            if (!s.contains("<macro")) continue;
            Matcher m = macroDef.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(p, macroDef.matcher(s).replaceAll(""));
        }
        StringBuilder allText = new StringBuilder(Files.readString(manifest));
        for (Path p : xmls) {
            String s = Files.readString(p), o = s;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            for (int i = 0; i < 10 && s.contains("@macro/"); i++)
                s = Pattern.compile("@macro/([\\w.]+)").matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            if (values) {
                // <id name="x"/>  ->  <item type="id" name="x"/>
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                // a format on a framework attr ("android:x") is a redefinition for aapt
                s = s.replaceAll("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*\\bname=\"android:)", "$1$2");
                s = s.replaceAll("(<attr\\b[^>]*\\bname=\"android:[^\"]*\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
                // <dimen name="x">30%</dimen>: aapt wants fractions declared as such
                s = s.replaceAll("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // forward reference to an id created later in the same file
                s = s.replace("\"@id/", "\"@+id/");
            }
            if (!s.equals(o)) Files.writeString(p, s);
            allText.append(s);
        }

        // 3. newer framework resources (android:lStar, @android:color/system_*, ...) -> stub package 0x01
        List<String> includes = new ArrayList<>(List.of("-I", fw.toString()));
        Path stubApk = buildFrameworkStub(aapt, fw, allText, work);
        if (stubApk != null) includes.addAll(List.of("-I", stubApk.toString()));

        // 4. link
        Path apk = work.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-J", gen.toString(), "-F", apk.toString(), "-A", assets.toString(),
                "--output-text-symbols", work.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        cmd.addAll(includes);
        Files.createDirectories(gen);
        run(cmd, work.resolve("aapt.log"));

        // 5. R for each library package, as AGP does it: the symbols of the library's R.txt, with the app's values.
        //    (aapt --extra-packages would copy the whole app R into every package: 28 x 45k lines here, +4 s of javac)
        Map<String, String> values = new HashMap<>();
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        //    Packages whose R the code names (com.kwad.sdk.R, butterknife.R, an own package's plain R, ...) get the
        //    app's symbols that the code reads through them, also with the app's values.
        Map<String, String> appLines = new HashMap<>();
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) appLines.put(f[1] + " " + f[2], l);
        }
        for (Map.Entry<String, Set<String>> e : scanRUses(arg.getOrDefault("scan", "")).entrySet()) {
            String pkg = e.getKey();
            if (pkg.equals(arg.get("package")) || pkg.equals("android")) continue;
            StringBuilder lines = new StringBuilder();
            for (String sym : e.getValue()) if (appLines.containsKey(sym)) lines.append(appLines.get(sym)).append('\n');
            libSymbols.merge(pkg, lines.toString(), (a, b) -> a + "\n" + b);
        }
        int missing = 0;
        for (Map.Entry<String, String> lib : libSymbols.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            Set<String> seen = new HashSet<>();
            for (String l : lib.getValue().split("\n")) {
                String[] f = l.trim().split(" ", 4);
                if (f.length < 3 || !seen.add(f[1] + " " + f[2])) continue;
                String v = values.get(f[1] + " " + f[2]);
                if (v == null) { missing++; continue; }
                types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ").append(f[0]).append(' ').append(f[2])
                        .append(" = ").append(f[0].equals("int[]") ? "new int[] " + v : v).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, b) -> java.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n"));
        }
        if (missing > 0) System.out.println("[android-res] " + missing + " library R.txt symbols are not in the linked table");

        // 6. Robolectric reads this from the test class path
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + arg.get("package") + "\n");
        System.out.printf("[android-res] %d res dirs, R for %s + %d library packages, %s (%.1fs)%n",
                resDirs.size(), arg.get("package"), libSymbols.size(), apk, (System.nanoTime() - t0) / 1e9);
    }

    /** For each package whose R a source file reads: the "type name" symbols it reads. */
    static Map<String, Set<String>> scanRUses(String roots) throws IOException {
        Map<String, Set<String>> uses = new TreeMap<>();
        Pattern pkgDecl = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        Pattern rImport = Pattern.compile("^import\\s+([\\w.]+)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
        Pattern qualified = Pattern.compile("\\b([a-z][\\w]*(?:\\.[a-z][\\w]*)+)\\.R\\.(\\w+)\\.(\\w+)");
        Pattern plain = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
        for (String root : roots.split(",")) {
            if (root.isBlank() || !Files.isDirectory(Paths.get(root))) continue;
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt"))::iterator) {
                    String text = Files.readString(p);
                    Matcher m = pkgDecl.matcher(text);
                    String own = m.find() ? m.group(1) : "";
                    m = rImport.matcher(text);
                    String target = m.find() ? m.group(1) : own;
                    m = qualified.matcher(text);
                    while (m.find()) uses.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2) + " " + m.group(3));
                    m = plain.matcher(text);
                    while (m.find()) uses.computeIfAbsent(target, k -> new TreeSet<>()).add(m.group(1) + " " + m.group(2));
                }
            }
        }
        return uses;
    }

    /** Declares, with their real ids, the framework resources referenced by res/ that API-29 framework-res lacks. */
    static Path buildFrameworkStub(String aapt, Path fw, CharSequence text, Path work) throws Exception {
        Set<String> refs = new TreeSet<>();
        Matcher m = Pattern.compile("@\\*?android:([a-z]+)/([\\w.]+)").matcher(text);
        while (m.find()) refs.add(m.group(1) + "/" + m.group(2));
        m = Pattern.compile("\\?android:(?:attr/)?([\\w.]+)|\\bandroid:(\\w+)\\s*=|name=\"android:([\\w.]+)\"").matcher(text);
        while (m.find()) refs.add("attr/" + (m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3)));

        Set<String> have = new HashSet<>();
        Process p = new ProcessBuilder(aapt, "dump", "resources", fw.toString()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            Matcher s = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+):").matcher("");
            for (String line; (line = r.readLine()) != null; ) if (s.reset(line).find()) have.add(s.group(1));
        }
        p.waitFor();
        if (have.isEmpty()) throw new IllegalStateException("could not list " + fw);

        StringBuilder values = new StringBuilder(), pub = new StringBuilder();
        List<String> unknown = new ArrayList<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(arg.get("androidAll")).toUri().toURL()}, null)) {
            for (String ref : refs) {
                if (have.contains(ref)) continue;
                String type = ref.substring(0, ref.indexOf('/')), name = ref.substring(ref.indexOf('/') + 1);
                Integer id = null;
                try {
                    Field f = cl.loadClass("android.R$" + type).getField(name.replace('.', '_'));
                    id = f.getInt(null);
                } catch (ReflectiveOperationException e) { /* not public in android-all either */ }
                String decl = switch (type) {
                    case "attr" -> "<attr name=\"" + name + "\"" + (ATTR_FORMATS.containsKey(name) ? " format=\"" + ATTR_FORMATS.get(name) + "\"" : "") + "/>";
                    case "color" -> "<color name=\"" + name + "\">#00000000</color>";
                    case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                    case "string" -> "<string name=\"" + name + "\">x</string>";
                    case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                    case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                    case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
                    case "style" -> "<style name=\"" + name + "\" parent=\"\"/>";
                    case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                    default -> null;
                };
                if (id == null || decl == null) { unknown.add(ref); continue; }
                values.append("  ").append(decl).append('\n');
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            }
        }
        if (!unknown.isEmpty()) System.out.println("[android-res] not in API-29 framework-res nor stubbed: " + unknown);
        if (values.length() == 0) return null;
        Path stub = work.resolve("stub");
        Files.createDirectories(stub.resolve("res/values"));
        Files.writeString(stub.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(stub.resolve("res/values/values.xml"), "<resources>\n" + values + "</resources>\n");
        Files.writeString(stub.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
        Path apk = work.resolve("framework-delta.apk");
        run(List.of(aapt, "package", "-f", "-x", "-M", stub.resolve("AndroidManifest.xml").toString(),
                "-S", stub.resolve("res").toString(), "-F", apk.toString()), work.resolve("aapt-stub.log"));
        System.out.println("[android-res] framework stub: " + (values.toString().split("\n").length) + " resources newer than API 29");
        return apk;
    }

    static void ensureTools(String aapt, Path fw) throws Exception {
        boolean haveAapt = new ProcessBuilder("sh", "-c", "command -v " + aapt).start().waitFor() == 0;
        if (haveAapt && Files.exists(fw)) return;
        System.out.println("[android-res] installing Debian packages aapt and android-framework-res");
        String sh = "export DEBIAN_FRONTEND=noninteractive; "
                + "apt-get install -y -q aapt android-framework-res || (apt-get update -q && apt-get install -y -q aapt android-framework-res)";
        if (!"0".equals(new String(new ProcessBuilder("id", "-u").start().getInputStream().readAllBytes()).trim())) sh = "sudo sh -c '" + sh + "'";
        if (new ProcessBuilder("sh", "-c", sh).inheritIO().start().waitFor() != 0)
            throw new IllegalStateException("need aapt and android-framework-res: apt-get install aapt android-framework-res");
    }

    static void run(List<String> cmd, Path log) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        if (p.waitFor() != 0) {
            // print the errors, not the known-harmless warnings about ids beyond API 29's entry counts
            for (String l : Files.readAllLines(log)) if (!l.isBlank() && !l.contains("ResourceType W") && !l.contains("Package not found for resource #01")) System.out.println(l);
            throw new IllegalStateException("aapt failed (" + log + "): " + String.join(" ", cmd));
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
            copy(z, out.resolve(n));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(q -> q.toFile().delete()); }
    }
}
