#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project's root.

1. Links the sources that build/sources.txt names into target/app-src.
2. Unpacks each AAR in target/aars (copied there by maven-dependency-plugin): its classes.jar
   and libs/*.jar into target/classes, so they are on the compile and test class paths; its
   res/ into target/aar-res, rewritten where Debian's aapt (version 1) rejects it.
3. Links src/main/res with the AARs' resources with aapt: R.java for the app's packages and every
   library package into target/generated-sources/r, the resource package into target/app.ap_.
4. Writes the test_config.properties through which Robolectric reads that resource package.
"""
import fnmatch
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src", "main", "java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.seltavio.dalnolor", "tts", "workout", "com.cylalor.workouthelper.vo", "com.mopub.mobileads.base"]


def select_sources():
    patterns = []
    with open(os.path.join(ROOT, "build", "sources.txt")) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                patterns.append(line)
    files = []
    for dirpath, _, names in os.walk(JAVA):
        for name in names:
            if name.endswith((".java", ".kt")):
                files.append(os.path.relpath(os.path.join(dirpath, name), JAVA))
    chosen = set()
    for pattern in patterns:
        exclude = pattern.startswith("!")
        pattern = pattern.lstrip("!")
        for rel in files:
            if fnmatch.fnmatchcase(rel, pattern) or rel.startswith(pattern.rstrip("/") + "/"):
                if exclude:
                    chosen.discard(rel)
                else:
                    chosen.add(rel)
    out = os.path.join(TARGET, "app-src")
    shutil.rmtree(out, ignore_errors=True)
    for rel in sorted(chosen):
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(os.path.join(JAVA, rel), dest)
    os.makedirs(out, exist_ok=True)
    print("prepare: %d of %d source files in the build" % (len(chosen), len(files)))


def fix_values(text):
    # aapt 1 knows no <id> element, no macros, no percentages as dimensions, no lStar.
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    macros = dict(re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>', "", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', "", text)
    text = re.sub(r'\s*<item\s+name="android:lStar"\s*>[^<]*</item>', "", text)
    return text, macros


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    res_root = os.path.join(TARGET, "aar-res")
    os.makedirs(classes, exist_ok=True)
    stamp = os.path.join(res_root, "stamp")
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    key = "kotlin_module\n" + "\n".join(os.path.basename(a) for a in aars)
    packages, res_dirs = [], []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key)
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
        os.makedirs(res_root)
    all_macros = {}
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in z.namelist())
            if has_res:
                res_dirs.append(os.path.join(res_root, name, "res"))
            if not fresh:
                continue
            for member in z.namelist():
                if member == "classes.jar" or (member.startswith("libs/") and member.endswith(".jar")):
                    jar = os.path.join(res_root, name, member)
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, "wb") as f:
                        f.write(z.read(member))
                    with zipfile.ZipFile(jar) as j:
                        for entry in j.namelist():
                            # Kotlin finds top-level functions (enableEdgeToEdge, viewModelScope)
                            # through the libraries' META-INF/*.kotlin_module files.
                            if entry.endswith((".class", ".kotlin_module")):
                                j.extract(entry, classes)
                elif member.startswith("res/") and not member.endswith("/"):
                    folder = member.split("/")[1]
                    version = re.search(r"-v(\d+)$", folder)
                    if version and int(version.group(1)) >= 30:
                        continue
                    data = z.read(member)
                    if folder.startswith("values") and member.endswith(".xml"):
                        text, macros = fix_values(data.decode("utf-8"))
                        all_macros.update(macros)
                        data = text.encode("utf-8")
                    dest = os.path.join(res_root, name, member)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, "wb") as f:
                        f.write(data)
    if fresh:
        # Put each macro's value where it is referenced.
        for path in glob.glob(os.path.join(res_root, "*", "res", "**", "*.xml"), recursive=True):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if "@macro/" in text:
                text = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: all_macros[m.group(1)], text)
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)
        # aapt 1 wants an id declared before a layout refers to it: declare them all up front.
        ids = set()
        for path in glob.glob(os.path.join(res_root, "*", "res", "layout*", "*.xml")):
            with open(path, encoding="utf-8") as f:
                ids.update(re.findall(r"@\+?id/([A-Za-z0-9_]+)", f.read()))
        os.makedirs(os.path.join(res_root, "_ids", "res", "values"))
        with open(os.path.join(res_root, "_ids", "res", "values", "ids.xml"), "w") as f:
            f.write("<resources>\n%s</resources>\n" % "".join(
                '  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
        with open(stamp, "w") as f:
            f.write(key)
    return packages, res_dirs + [os.path.join(res_root, "_ids", "res")]


def link_resources(packages, res_dirs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(TARGET, "app.ap_")
    extra = [p for p in APP_PACKAGES + packages if p != "dalnolor.pregnancy.ovulationtracker"]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", apk,
           "--extra-packages", ":".join(dict.fromkeys(extra))]
    own_res = os.path.join(ROOT, "src", "main", "res")
    for d in ([own_res] if os.path.isdir(own_res) else []) + res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("prepare: aapt failed")
    add_lstar(gen)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_assets=%s\n" % (assets if os.path.isdir(assets) else ""))
        f.write("android_custom_package=dalnolor.pregnancy.ovulationtracker\n")


ANDROID_LSTAR = 0x0101055c  # android:lStar (API 31), which API 29's framework-res lacks


def add_lstar(gen):
    # core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar; the
    # attribute was left out for aapt 1, so put it back into each generated R (the runtime, SDK 35,
    # has it).
    for dirpath, _, names in os.walk(gen):
        if "R.java" not in names:
            continue
        path = os.path.join(dirpath, "R.java")
        with open(path, encoding="utf-8") as f:
            text = f.read()
        m = re.search(r"(public static final int\[\] ColorStateListItem = \{\s*)([^}]*)\}", text)
        if not m or "ColorStateListItem_android_lStar" in text:
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(2))]
        pos = len([i for i in ids if i < ANDROID_LSTAR])
        ids.insert(pos, ANDROID_LSTAR)
        text = text[:m.start(2)] + ", ".join("0x%08x" % i for i in ids) + "\n        " + text[m.end(2):]

        def shift(mm):
            index = int(mm.group(2))
            return "%s%d;" % (mm.group(1), index + 1 if index >= pos else index)
        text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);", shift, text)
        text = text.replace("public static final int ColorStateListItem_android_alpha",
                            "public static final int ColorStateListItem_android_lStar = %d;\n"
                            "        public static final int ColorStateListItem_android_alpha" % pos, 1)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def main():
    select_sources()
    packages, res_dirs = unpack_aars()
    link_resources(packages, res_dirs)


if __name__ == "__main__":
    main()
