import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the Android libraries (.aar) that Maven copied, puts their classes on the
 * class path, and runs Debian's aapt over the app's and the libraries' resources, which makes R
 * for every package and the resource package that Robolectric reads.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory; with no argument the call throws.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aars/unpacked");
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> mainNames = new HashSet<>();
        // Main goes first so that mainNames is complete before the test loop, which skips any test
        // .aar whose file name matches a main one.
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aars/" + scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) { s.forEach(aars::add); }
            // Sorting fixes the order of unpacking and of the -S folders. When two jars hold the
            // same entry, the copy unpacked later replaces the earlier one.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                if (scope.equals("main")) mainNames.add(name); else if (mainNames.contains(name)) continue;
                Path out = unpacked.resolve(name.replace(".aar", ""));
                unzip(aar, out, null);
                unzip(out.resolve("classes.jar"), classes, "META-INF/");
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : s) unzip(jar, classes, "META-INF/");
                    }
                }
                if (!scope.equals("main")) continue;
                Path res = out.resolve("res");
                // A res folder that is missing or empty is not passed to aapt.
                if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), "UTF-8"));
                // The first package attribute of each manifest is kept once. For example, "a.b"
                // and "c.d" later become the --extra-packages value "a.b:c.d", so aapt writes an R
                // class for each.
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // --auto-add-overlay lets the later -S folders add resources that the app's own res lacks,
        // not just override them. -m places the R sources in package folders under -J.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("app.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failing aapt stops the build before the test config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + target.resolve("app.ap_"),
                "android_custom_package=evberio.free.myyify"));
    }

    static void unzip(Path zip, Path to, String skip) throws IOException {
        // A missing archive, such as an .aar without classes.jar, is skipped without error.
        if (!Files.exists(zip)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (skip != null && e.getName().startsWith(skip)) continue;
                Path f = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
