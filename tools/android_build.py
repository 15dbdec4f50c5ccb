#!/usr/bin/env python3
"""The Android part of the Maven build (called by maven-antrun-plugin in generate-sources).

1. Unzips each AAR that maven-dependency-plugin copied to target/aar-files/<scope>/ into
   target/aar/<scope>/<name>/ and puts its classes.jar and libs/*.jar into target/classes
   (test scope: target/test-classes), Kotlin module files included.
2. Rewrites the few aapt2-era values in AAR resources that Debian's aapt 1 rejects.
3. Runs aapt over src/main/res and every AAR's res: R.java for com.cylatro and the resources
   apk that Robolectric loads. The nested classes of com.cylatro.R are made non-final and each
   library package gets an R whose nested classes extend them, so library code finds its ids.
4. Writes com/android/tools/test_config.properties for Robolectric.
Runs again only when an input is newer than its stamp.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

base, framework_res = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
main_res = os.path.join(base, "src/main/res")
assets = os.path.join(base, "src/main/assets")
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
r_dir = os.path.join(target, "generated-sources/r")
out_dir = os.path.join(target, "android")
stamp = os.path.join(out_dir, "stamp")
# library packages whose R the app's own code names, beside those of the AARs
EXTRA_R_PACKAGES = ["com.cloudinary.android", "im.ene.toro"]


def newest(paths):
    t = 0
    for p in paths:
        if os.path.isdir(p):
            for root, _, files in os.walk(p):
                for f in files:
                    t = max(t, os.path.getmtime(os.path.join(root, f)))
        elif os.path.exists(p):
            t = max(t, os.path.getmtime(p))
    return t


def unpack(scope, classes):
    libs = []
    for aar in sorted(glob.glob(os.path.join(target, "aar-files", scope, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(target, "aar", scope, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.endswith("/") or (n.startswith("META-INF/") and not n.endswith(".kotlin_module")):
                            continue
                        z.extract(n, classes)
        libs.append(dest)
    return libs


def fix_res(res):
    """aapt 1 rejects <id name=../> and format= on android: attrs inside declare-styleable."""
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        s = open(f, encoding="utf-8").read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", t)
        if t != s:
            open(f, "w", encoding="utf-8").write(t)


def package_of(lib):
    m = os.path.join(lib, "AndroidManifest.xml")
    if os.path.exists(m):
        found = re.search(r'package="([^"]+)"', open(m, encoding="utf-8", errors="replace").read())
        if found:
            return found.group(1)
    return None


def main():
    aars = glob.glob(os.path.join(target, "aar-files", "*", "*.aar"))
    inputs = [main_res, assets, manifest, os.path.join(base, "pom.xml"), os.path.abspath(__file__)] + aars
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest(inputs):
        return
    os.makedirs(out_dir, exist_ok=True)
    classes = os.path.join(target, "classes")
    libs = unpack("main", classes)
    unpack("test", os.path.join(target, "test-classes"))
    res_dirs = [main_res]
    for lib in libs:
        res = os.path.join(lib, "res")
        if os.path.isdir(res) and os.listdir(res):
            fix_res(res)
            res_dirs.append(res)
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework_res,
           "-J", r_dir, "-F", os.path.join(out_dir, "resources.ap_"), "--output-text-symbols", out_dir]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)

    app_r = os.path.join(r_dir, "com/cylatro/R.java")
    src = open(app_r, encoding="utf-8").read()
    src = src.replace("public static final class ", "public static class ")
    open(app_r, "w", encoding="utf-8").write(src)
    kinds = re.findall(r"public static class (\w+) \{", src)
    packages = {package_of(lib) for lib in libs} | set(EXTRA_R_PACKAGES)
    packages.discard(None)
    packages.discard("com.cylatro")
    for pkg in sorted(packages):
        d = os.path.join(r_dir, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        body = "".join(f"    public static final class {k} extends com.cylatro.R.{k} {{}}\n" for k in kinds)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
            f.write(f"/* Generated by tools/android_build.py: {pkg}'s resources, merged into the app's R. */\n"
                    f"package {pkg};\n\npublic final class R {{\n{body}}}\n")

    config = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(out_dir, 'resources.ap_')}\n"
                f"android_merged_manifest={manifest}\n"
                "android_custom_package=com.cylatro\n")
    open(stamp, "w").close()


main()
