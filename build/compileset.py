#!/usr/bin/env python3
"""Developer tool: compile src/main/java + stubs/java with javac outside Maven.
  compileset.py            one javac run over every file; prints the errors (grep your paths)
  compileset.py --fix      repeat, leaving out files with errors, until the rest compiles;
                           writes that excluded list into pom.xml (between excluded:begin/end)
Needs one `mvn generate-sources` first (AARs unpacked, class path)."""
import os, re, subprocess, sys, tempfile, glob
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
KOTLIN = re.search(r"<kotlin.version>(.*?)</kotlin.version>", open(os.path.join(ROOT, "pom.xml")).read()).group(1)
os.chdir(ROOT)

def classpath():
    cp = os.path.join(T, "cp.txt")
    if not os.path.exists(cp) or os.path.getmtime(cp) < os.path.getmtime("pom.xml"):
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.includeScope=test",
                        "-Dmdep.outputFile=" + cp], check=True)
    return open(cp).read().strip() + os.pathsep + os.path.join(T, "classes")

def gen_r(out):
    res = ["-S", "src/main/res"] + (["-S", "stubs/res"] if os.path.isdir("stubs/res") else [])
    pk = ["com.ixderio.common", "com.ixderio.agmobile.busi.bpm", "com.ixderio.agmobile.common.view"]
    for d in sorted(glob.glob(os.path.join(T, "aar", "*"))):
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            res += ["-S", os.path.join(d, "res")]
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
        if m: pk.append(m.group(1))
    os.makedirs(out, exist_ok=True)
    r = subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                        "-M", "src/main/AndroidManifest.xml", *res, "-I",
                        "/usr/share/android-framework-res/framework-res.apk", "-J", out,
                        "--extra-packages", ":".join(pk)], capture_output=True, text=True)
    if r.returncode:
        print("AAPT FAILED\n" + r.stderr); sys.exit(1)

def sources():
    fs = []
    for top in ("src/main/java", "stubs/java"):
        for d, _, names in os.walk(top):
            fs += [os.path.join(d, n) for n in names if n.endswith((".java", ".kt"))]
    return sorted(fs)

def javac(files, rdir, cp, out):
    rfiles = [os.path.join(d, n) for d, _, ns in os.walk(rdir) for n in ns if n.endswith(".java")]
    argf = os.path.join(out, "args")
    open(argf, "w").write("\n".join('"%s"' % f for f in files + rfiles))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "-proc:none",
                        "-source", "8", "-target", "8", "-implicit:none", "-sourcepath", "",
                        "-cp", cp, "-d", os.path.join(out, "cls"), "@" + argf],
                       capture_output=True, text=True)
    return r.stdout + r.stderr

KT_CP = None

def kotlin(ktfiles, javafiles, rdir, cp, out):
    """Compile the Kotlin files (with the live Java sources to resolve against); errors or ''."""
    global KT_CP
    if KT_CP is None:
        f = os.path.join(T, "kotlinc-cp.txt")
        if not os.path.exists(f):
            subprocess.run(["mvn", "-q", "-B", "dependency:get",
                            "-Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:" + KOTLIN], check=True)
            m2 = os.path.expanduser("~/.m2/repository/")
            jars = glob.glob(m2 + "org/jetbrains/kotlin/kotlin-compiler-embeddable/%s/*.jar" % KOTLIN) + \
                   glob.glob(m2 + "org/jetbrains/kotlin/kotlin-daemon-embeddable/%s/*.jar" % KOTLIN) + \
                   glob.glob(m2 + "org/jetbrains/kotlin/kotlin-script-runtime/%s/*.jar" % KOTLIN) + \
                   glob.glob(m2 + "org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar" % (KOTLIN, KOTLIN)) + \
                   glob.glob(m2 + "org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar") + \
                   glob.glob(m2 + "org/jetbrains/intellij/deps/trove4j/*/*.jar") + \
                   glob.glob(m2 + "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar") + \
                   glob.glob(m2 + "org/jetbrains/annotations/13.0/*.jar")
            open(f, "w").write(os.pathsep.join(jars))
        KT_CP = open(f).read()
    rfiles = [os.path.join(d, n) for d, _, ns in os.walk(rdir) for n in ns if n.endswith(".java")]
    argf = os.path.join(out, "ktargs")
    open(argf, "w").write("\n".join(ktfiles + javafiles + rfiles))
    r = subprocess.run(["java", "-cp", KT_CP, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-nowarn",
                        "-jvm-target", "1.8", "-no-reflect", "-cp", cp, "-d", os.path.join(out, "kt"), "@" + argf],
                       capture_output=True, text=True)
    return "" if r.returncode == 0 else r.stdout + r.stderr

def bad_files(log):
    return {m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error", log, re.M)}

def main():
    fix = "--fix" in sys.argv
    cp = classpath()
    with tempfile.TemporaryDirectory() as out:
        gen_r(os.path.join(out, "r"))
        files = sources()
        excluded = set()
        while True:
            live = [f for f in files if f not in excluded]
            kts = [f for f in live if f.endswith(".kt")]
            jcp = cp
            if kts:
                klog = kotlin(kts, [f for f in live if f.endswith(".java")], os.path.join(out, "r"), cp, out)
                if klog:
                    print(klog)
                    excluded |= set(kts); kts = []
                    live = [f for f in live if not f.endswith(".kt")]
                else:
                    jcp = cp + os.pathsep + os.path.join(out, "kt")
            log = javac([f for f in live if f.endswith(".java")], os.path.join(out, "r"), jcp, out)
            bad = bad_files(log)
            if not fix:
                print(log); print("files with errors: %d of %d" % (len(bad), len(live))); return
            print("round: %d files, %d with errors" % (len(live), len(bad)), flush=True)
            if not bad:
                if "error" in log: print(log)
                break
            excluded |= bad
    # the server stand-in (test class path): its handler files that don't compile yet stay out
    srv = sorted(glob.glob("stubs/server/java/stubserver/*.java"))
    gson = [j for j in cp.split(os.pathsep) if "/gson/" in j]
    sbad = set()
    with tempfile.TemporaryDirectory() as out:
        while srv:
            log = javac([f for f in srv if f not in sbad], os.path.join(out, "none"), os.pathsep.join(gson), out)
            bad = bad_files(log)
            if not bad: break
            print(log)
            sbad |= bad
    lines = "".join("                    <exclude>%s</exclude>\n" % f for f in sorted(excluded))
    p = open("pom.xml").read()
    p = re.sub(r"(<!-- excluded:begin -->\n).*?(\s*<!-- excluded:end -->)", lambda m: m.group(1) + lines + "                    <!-- excluded:end -->", p, flags=re.S)
    slines = "".join("                <testExclude>%s</testExclude>\n" % f[len("stubs/server/java/"):] for f in sorted(sbad))
    p = re.sub(r"(<!-- server-excluded:begin -->\n).*?(\s*<!-- server-excluded:end -->)", lambda m: m.group(1) + slines + "                <!-- server-excluded:end -->", p, flags=re.S)
    open("pom.xml", "w").write(p)
    print("compiled: %d, excluded: %d" % (len(files) - len(excluded), len(excluded)))

main()
