// The build grows file by file: this copies src/main/java into target/built-sources, less the files named in
// build/not-built.txt (not built yet) and in the README's "Stays out of the build for good" section.
// Both compilers read only the copy, so a listed file is really out (javac and kotlinc would otherwise find
// it on their source path). Run by exec-maven-plugin in generate-sources:
//   java build/BuiltSources.java src/main/java build/not-built.txt target/built-sources
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class BuiltSources {
    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]), list = Paths.get(args[1]), out = Paths.get(args[2]);
        List<PathMatcher> excluded = new ArrayList<>();
        for (String l : Files.readAllLines(list)) {
            l = l.strip();
            if (!l.isEmpty() && !l.startsWith("#")) excluded.add(glob(l));
        }
        int forGood = 0;
        Path readme = list.toAbsolutePath().getParent().getParent().resolve("README.md");
        if (Files.exists(readme)) {
            boolean in = false;
            Matcher m = Pattern.compile("^- `([^`]+)`").matcher("");
            for (String l : Files.readAllLines(readme)) {
                if (l.startsWith("## ")) in = l.startsWith("## Stays out of the build for good");
                else if (in && m.reset(l).find()) { excluded.add(glob(m.group(1))); forGood++; }
            }
        }
        Set<Path> keep = new HashSet<>();
        int copied = 0, left = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(p);
                if (excluded.stream().anyMatch(x -> x.matches(rel))) { left++; continue; }
                Path dest = out.resolve(rel.toString());
                keep.add(dest);
                if (Files.exists(dest) && Files.size(dest) == Files.size(p)
                        && Files.getLastModifiedTime(dest).equals(Files.getLastModifiedTime(p))) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                copied++;
            }
        }
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) if (!keep.contains(p)) Files.delete(p);
        }
        System.out.printf("[built-sources] %d files built (%d copied anew), %d left out (%d patterns for good)%n",
                keep.size(), copied, left, forGood);
    }

    static PathMatcher glob(String pattern) {
        return FileSystems.getDefault().getPathMatcher("glob:" + pattern);
    }
}
