/*
 * The Android build steps that Maven has no plugin for, run by exec-maven-plugin in generate-sources:
 *   java tools/Recursos.java <basedir> <framework-res.apk>
 * 1. Unzips the classes of each AAR (classes.jar, libs/*.jar) into target/classes, and those of
 *    test-only AARs into target/test-classes.
 * 2. Compiles the app's res (first) and each AAR's res, in the pom's order, with Debian's aapt into
 *    target/resources.ap_, with src/main/assets inside. aapt (v1) refuses parts of today's AARs, so
 *    copies of them are rewritten first; aapt has no navigation type,
 *    so res/navigation is compiled as transition and renamed back inside resources.arsc.
 * 3. Keeps the committed R.java: every resource it names that exists is pinned to its id through a
 *    generated values/public.xml, and the ids aapt gave are checked against R.java.
 * 4. Writes one R class per library package into target/generated-sources/r.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Builds the app's resources and library classes for a Maven build, as the header sets out. main
 * runs each step once, in order, and every other method reads the static paths that main sets
 * first.
 */
public class Recursos {
    /**
     * Set once at the start of main; the project's base directory and its target directory. Every
     * other method resolves paths against them, so none may run before main assigns them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = base.resolve("target");
        String framework = args[1];
        // The pom's AARs in pom order. The same index i later names the res/lib i directory, so
        // directory names follow pom position even when an AAR has no res.
        List<Path> aars = aarsDoPom();
        // File names of the AARs whose classes already went to target/classes. A test AAR with the
        // same file name is skipped, so its classes do not also land in test-classes.
        Set<String> principais = new HashSet<>();
        for (Path aar : aars) {
            extrairClasses(aar, target.resolve("classes"));
            principais.add(aar.getFileName().toString());
        }
        try (Stream<Path> s = Files.list(target.resolve("aars-test"))) {
            // Sorted so the extraction order, and so which copy of a duplicated class wins, is the
            // same on every run.
            for (Path aar : s.sorted().collect(Collectors.toList()))
                if (!principais.contains(aar.getFileName().toString())) extrairClasses(aar, target.resolve("test-classes"));
        }

        Path res = target.resolve("res");
        // Cleared first because copiarResDoApp and extrairRes copy without REPLACE_EXISTING and
        // would fail on files left from an earlier run.
        apagar(res);
        // The app's directory is element 0, so it is the first -S given to aapt, ahead of every
        // library.
        List<String> diretorios = new ArrayList<>(List.of(copiarResDoApp(res.resolve("app")).toString()));
        Map<String, Map<String, String>> simbolosPorPacote = new TreeMap<>();
        Map<String, String> macros = new HashMap<>();
        for (int i = 0; i < aars.size(); i++) {
            Path dir = res.resolve("lib" + i);
            if (extrairRes(aars.get(i), dir, simbolosPorPacote, macros)) diretorios.add(dir.toString());
        }
        // Runs only after every AAR is extracted, so a library can use a macro that another AAR
        // defines. subList(1, …) leaves out the app's directory.
        for (String d : diretorios.subList(1, diretorios.size())) reescreverLib(Paths.get(d), macros);

        // Pass 1 tells which resources exist; R.java's ids are pinned for those, then pass 2 builds.
        Map<String, String> rJava = lerRJava();
        // First pass: no package is written, only R.txt. It shows which "type name" pairs exist
        // across all directories.
        Map<String, String> existentes = aapt(framework, diretorios, target.resolve("r1"), false);
        StringBuilder pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, String> e : rJava.entrySet()) {
            // R.java may name resources that no directory defines. Only the existing ones get a
            // public entry.
            if (!existentes.containsKey(e.getKey())) continue;
            String[] tn = e.getKey().split(" ");
            // R.java says navigation, but aapt only sees transition, because copiarResDoApp
            // renamed the directory.
            String tipo = tn[0].equals("navigation") ? "transition" : tn[0];
            // aapt pins an id made only by a layout's "@+id" once it is also declared here.
            if (tipo.equals("id")) pub.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            pub.append("  <public type=\"").append(tipo).append("\" name=\"").append(tn[1])
               .append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        // app/values exists because copiarResDoApp creates it even when the app has no values
        // files.
        Files.writeString(res.resolve("app/values/public.xml"), pub.append("</resources>\n"));
        // Second pass with the pins in place: it writes resources.ap_ and the final symbol table.
        Map<String, String> finais = aapt(framework, diretorios, target.resolve("r"), true);
        for (Map.Entry<String, String> e : rJava.entrySet()) {
            String dado = finais.get(e.getKey());
            // Compared as numbers, so "0x7F010000" and "0x7f010000" agree. A pinned resource that
            // aapt still numbered differently stops the build.
            if (dado != null && Integer.decode(dado).intValue() != Integer.decode(e.getValue()).intValue())
                throw new IllegalStateException("R.java " + e.getKey() + " = " + e.getValue() + ", aapt gave " + dado);
        }
        // Runs after the second pass, because it rewrites the resources.ap_ that pass wrote.
        renomearTipoNavigation(target.resolve("resources.ap_"));
        // Must precede escreverRs, so the library R classes get the corrected ColorStateListItem
        // indices.
        corrigirLStar(finais);
        escreverRs(simbolosPorPacote, finais);
    }

    /** The AAR dependencies of the pom, in its order (the order of resource precedence). */
    static List<Path> aarsDoPom() throws IOException {
        // Matches only dependencies written with no whitespace between tags, in exactly this tag
        // order. The lookahead drops any whose next tag is <scope>test. Each match becomes
        // target/aars/artifactId-version.aar.
        Matcher m = Pattern.compile("<dependency><groupId>[^<]+</groupId><artifactId>([^<]+)</artifactId>"
                + "<version>([^<]+)</version><type>aar</type>(?!<scope>test)").matcher(Files.readString(base.resolve("pom.xml")));
        List<Path> aars = new ArrayList<>();
        while (m.find()) aars.add(target.resolve("aars").resolve(m.group(1) + "-" + m.group(2) + ".aar"));
        return aars;
    }

    static void extrairClasses(Path aar, Path destino) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // Copying from the ZipInputStream reads only the current entry.
                            // REPLACE_EXISTING lets a class from a later jar or AAR overwrite an
                            // earlier copy.
                            if (c.isDirectory() || c.getName().endsWith("MANIFEST.MF")) continue;
                            Path p = destino.resolve(c.getName());
                            Files.createDirectories(p.getParent());
                            Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /** The app's res, with "@id/" as "@+id/" and navigation compiled as transition. */
    static Path copiarResDoApp(Path destino) throws IOException {
        Path origem = base.resolve("src/main/res");
        try (Stream<Path> s = Files.walk(origem)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Only a leading "navigation" is renamed. For example, navigation/main.xml becomes
                // transition/main.xml, and navigation-land/x.xml becomes transition-land/x.xml.
                String rel = origem.relativize(p).toString().replaceFirst("^navigation", "transition");
                Path d = destino.resolve(rel);
                Files.createDirectories(d.getParent());
                if (p.toString().endsWith(".xml")) {
                    String x = Files.readString(p).replace("@navigation/", "@transition/")
                            .replace("type=\"navigation\"", "type=\"transition\"");
                    // References are rewritten in both layouts and values so they match the
                    // renamed type. "@id/" becomes "@+id/" everywhere except in values files.
                    Files.writeString(d, rel.startsWith("values") ? x : x.replace("\"@id/", "\"@+id/"));
                } else Files.copy(p, d);
            }
        }
        Files.createDirectories(destino.resolve("values"));
        return destino;
    }

    /** Extracts an AAR's res (no -vNN dirs above 29) and notes its R symbols under its package. */
    static boolean extrairRes(Path aar, Path destino, Map<String, Map<String, String>> simbolos, Map<String, String> macros) throws IOException {
        boolean temRes = false;
        String pacote = null;
        List<String> rTxt = List.of();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pacote = m.group(1);
                } else if (n.equals("R.txt")) {
                    rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList());
                } else if (n.startsWith("res/") && !e.isDirectory()) {
                    Matcher v = Pattern.compile("-v(\\d+)(/|-)").matcher(n);
                    // For example, res/values-v31/values.xml and res/layout-night-v30/a.xml are
                    // skipped. res/drawable-v21/a.xml is kept, since 21 is not above 29.
                    if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                    Path p = destino.resolve(n.substring(4));
                    Files.createDirectories(p.getParent());
                    Files.copy(z.getInputStream(e), p);
                    temRes = true;
                    if (n.startsWith("res/values")) {
                        Matcher m = macro.matcher(Files.readString(p));
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    }
                }
            }
        }
        for (String linha : rTxt) {
            String[] c = linha.split(" ", 4);
            // An R.txt line such as "int id foo 0x7f0a0001" is stored as "id foo" → "int", with
            // the Java type kept for escreverRs. Lines with fewer than four parts, or an AAR with
            // no manifest package, add nothing. AARs that share a package merge into one map.
            if (pacote != null && c.length == 4) simbolos.computeIfAbsent(pacote, k -> new TreeMap<>()).put(c[1] + " " + c[2], c[0]);
        }
        return temRes;
    }

    /** Rewrites the parts of a library's extracted res that aapt refuses. */
    static void reescreverLib(Path dir, Map<String, String> macros) throws IOException {
        Pattern usoDeMacro = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(p), antes = x;
                if (dir.relativize(p).toString().startsWith("values")) {
                    // In values files, the rewrites are: macro definitions are dropped; <id>
                    // becomes <item type="id">; format is removed from android: attrs; the
                    // android:lStar declaration is removed, since corrigirLStar restores its
                    // index; and a percent dimen such as "50%" becomes an <item type="dimen">.
                    x = x.replaceAll("(?s)<macro name=\"[^\"]+\">.*?</macro>", "")
                         .replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>")
                         .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                         .replaceAll("<attr format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                         .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                         .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                } else {
                    // Outside values, each id reference becomes a declaration, as done for the
                    // app's res.
                    x = x.replace("\"@id/", "\"@+id/");
                }
                Matcher m = usoDeMacro.matcher(x);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                x = m.appendTail(sb).toString();
                // Only changed files are written back.
                if (!x.equals(antes)) Files.writeString(p, x);
            }
        }
    }

    /** Runs aapt and returns its symbols: "type name" to value ("0x7f..." or "{ ... }"). */
    static Map<String, String> aapt(String framework, List<String> diretorios, Path saida, boolean pacote) throws Exception {
        apagar(saida);
        Files.createDirectories(saida);
        // -J and --output-text-symbols share the output directory, so R.txt is read from there
        // below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", saida.toString(), "--output-text-symbols", saida.toString()));
        // Only the second pass packages. It adds the output archive and the app's assets.
        if (pacote) cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-A", base.resolve("src/main/assets").toString()));
        for (String d : diretorios) { cmd.add("-S"); cmd.add(d); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> simbolos = new HashMap<>();
        for (String linha : Files.readAllLines(saida.resolve("R.txt"))) {
            // The limit of 4 keeps a styleable's "{ 0x…, 0x… }" value whole, spaces included.
            String[] c = linha.split(" ", 4);
            // transition is mapped back to navigation, so these keys match those from lerRJava.
            simbolos.put((c[1].equals("transition") ? "navigation" : c[1]) + " " + c[2], c[3]);
        }
        return simbolos;
    }

    /** The committed R.java: "type name" to id. */
    static Map<String, String> lerRJava() throws IOException {
        Map<String, String> r = new TreeMap<>();
        String tipo = null;
        Matcher m = Pattern.compile("class (\\w+) \\{|public static int (\\w+) = (0x[0-9a-fA-F]+);")
                .matcher(Files.readString(base.resolve("src/main/java/edson/deda/aplicativos/R.java")));
        while (m.find()) {
            // Each field is filed under the most recent "class X {" before it. Only int fields
            // with hex values are read; arrays are ignored.
            if (m.group(1) != null) tipo = m.group(1);
            else r.put(tipo + " " + m.group(2), m.group(3));
        }
        return r;
    }

    /** Renames the type "transition" of the app package to "navigation" inside resources.arsc. */
    static void renomearTipoNavigation(Path ap) throws IOException {
        Path novo = ap.resolveSibling("resources.ap_.novo");
        try (ZipFile z = new ZipFile(ap.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(novo))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] dados = z.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) renomearNoArsc(dados);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // ZipOutputStream needs the size and CRC of a STORED entry before its data is
                // written. A DEFLATED entry gets them from the stream.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(dados);
                    n.setSize(dados.length);
                    n.setCompressedSize(dados.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(dados);
                out.closeEntry();
            }
        }
        // The rebuilt archive replaces the original only after it is fully written and closed.
        Files.move(novo, ap, StandardCopyOption.REPLACE_EXISTING);
    }

    static void renomearNoArsc(byte[] a) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(a).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The walk starts at the offset held at bytes 2–3 of the file, the size of the table
        // header. It then steps from chunk to chunk by each chunk's size field at offset 4.
        int pos = b.getShort(2);
        while (pos < a.length) {
            int tipo = b.getShort(pos) & 0xffff, tamanho = b.getInt(pos + 4);
            if (tipo == 0x0200) {
                // In chunks of type 0x0200, the int at offset 268 locates a string pool relative
                // to the chunk. The pool's own size field bounds the search.
                int pool = pos + b.getInt(pos + 268), fim = pool + b.getInt(pool + 4);
                // The pool's flag word picks the encoding, so both words are compared in the
                // pool's own bytes.
                boolean utf8 = (b.getInt(pool + 16) & 0x100) != 0;
                byte[] de = "transition".getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE);
                byte[] para = "navigation".getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE);
                for (int i = pool; i + de.length <= fim; i++)
                    if (Arrays.equals(a, i, i + de.length, de, 0, de.length)) System.arraycopy(para, 0, a, i, para.length);
            }
            pos += tamanho;
        }
    }

    /**
     * aapt knows no android:lStar, so ColorStateListItem lacks it; androidx.core reads its
     * index, and the host (SDK 35) knows the attribute: it goes back into the array, in id order.
     */
    static void corrigirLStar(Map<String, String> s) {
        String arr = s.get("styleable ColorStateListItem");
        if (arr == null) return;
        List<Integer> antigos = new ArrayList<>();
        // The value arrives as "{ 0x…, 0x… }". Braces and spaces are stripped before the ids are
        // decoded.
        for (String v : arr.replaceAll("[{} ]", "").split(",")) antigos.add(Integer.decode(v));
        List<Integer> novos = new ArrayList<>(antigos);
        novos.add(0x01010647);
        Collections.sort(novos);
        for (Map.Entry<String, String> e : s.entrySet())
            if (e.getKey().startsWith("styleable ColorStateListItem_"))
                e.setValue(String.valueOf(novos.indexOf(antigos.get(Integer.parseInt(e.getValue())))));
        s.put("styleable ColorStateListItem_android_lStar", String.valueOf(novos.indexOf(0x01010647)));
        // The array is written back in aapt's own form, so escreverRs prints it as it prints any
        // other array.
        s.put("styleable ColorStateListItem", novos.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ", "{ ", " }")));
    }

    /** One R class per library package, with the symbols of its R.txt that exist in the final table. */
    static void escreverRs(Map<String, Map<String, String>> simbolosPorPacote, Map<String, String> finais) throws IOException {
        Path raiz = target.resolve("generated-sources/r");
        apagar(raiz);
        for (Map.Entry<String, Map<String, String>> e : simbolosPorPacote.entrySet()) {
            // Fields are grouped into nested classes by resource type. A TreeMap keeps class order
            // stable between runs.
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (Map.Entry<String, String> simbolo : e.getValue().entrySet()) {
                String valor = finais.get(simbolo.getKey());
                // Symbols that did not survive into the final table are left out. A package with
                // none still gets an empty R class.
                if (valor == null) continue;
                String[] tn = simbolo.getKey().split(" ");
                classes.computeIfAbsent(tn[0], k -> new StringBuilder()).append("    public static final ")
                        .append(simbolo.getValue()).append(" ").append(tn[1]).append(" = ").append(valor).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet())
                java.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
            Path arquivo = raiz.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(arquivo.getParent());
            Files.writeString(arquivo, java.append("}\n"));
        }
    }

    static void apagar(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order lists each directory's contents before the directory itself, so each
            // delete meets an empty directory.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
