#!/usr/bin/env python3
"""Android resource step of the Maven build (run by maven-antrun-plugin in generate-sources).
usage: android_res.py BASEDIR BUILDDIR PACKAGE
 1. unpacks each BUILDDIR/aar-files/*.aar into BUILDDIR/aars/<name>/ and its classes.jar (+ libs/*.jar)
    into BUILDDIR/classes, so that kotlinc, javac and surefire all see the AAR classes;
 2. expands <macro> resources (Debian's aapt2 2.19 does not know them) into a copy of each res dir;
 3. aapt2 compile (app + every AAR) and aapt2 link: R.java for the app package and, via --extra-packages,
    for every AAR package with resources, plus the binary resource apk BUILDDIR/resources.ap_;
 4. writes BUILDDIR/test-classes/com/android/tools/test_config.properties for Robolectric.
 0. links src/main/java and src/test/kotlin, less the files and folders on the README's kept-out list, into BUILDDIR/src-included
    and BUILDDIR/test-included (the build's source roots).
Env: ANDROID_FRAMEWORK_RES = the framework apk/jar to link against
     (default /usr/share/android-framework-res/framework-res.apk)."""
import os, re, sys, zipfile, shutil, subprocess, glob
base, target, pkg = sys.argv[1:4]
aars = os.path.join(target, 'aars'); classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r'); flat = os.path.join(target, 'res-flat')
cfgdir = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
framework = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
for d in (aars, classes, gen, flat, cfgdir): os.makedirs(d, exist_ok=True)

# 0. the source root: src/main/java less the README's kept-out list (or the list in the file env KEPT_OUT names) (lines "path reason"; a path ending in / is a folder, "!path" keeps one of its files in)
src, included = os.path.join(base, 'src', 'main', 'java'), os.path.join(target, 'src-included')
lines = open(os.environ.get('KEPT_OUT') or os.path.join(base, 'README.md'), encoding='utf-8').read().split('\n')
if '```kept-out' in lines:   # the README's fenced list
    lines = lines[lines.index('```kept-out') + 1:]
    lines = lines[:lines.index('```')]
entries = [l.split()[0] for l in lines if l.strip() and not l.startswith('#')]
kept_out = [k for k in entries if not k.startswith('!')]
kept_in = {k[1:] for k in entries if k.startswith('!')}   # "!path": a file kept in although its folder is out
def link_included(src, included):
    shutil.rmtree(included, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), base)
            if rel not in kept_in and any(rel == k or (k.endswith('/') and rel.startswith(k)) for k in kept_out): continue
            dst = os.path.join(included, os.path.relpath(os.path.join(root, f), src))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(root, f), dst)
link_included(src, included)
link_included(os.path.join(base, 'src', 'test', 'kotlin'), os.path.join(target, 'test-included'))

def extract_jar(z, dest):
    for n in z.namelist():
        if n.endswith('/') or n == 'META-INF/MANIFEST.MF': continue
        p = os.path.join(dest, n)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, 'wb') as f: f.write(z.read(n))

libs = []   # (name, dir)
for f in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
    name = os.path.basename(f)[:-4]; d = os.path.join(aars, name)
    stamp = os.path.join(d, '.unpacked')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(f):
        shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
        with zipfile.ZipFile(f) as z: z.extractall(d)
        for j in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z: extract_jar(z, classes)
        open(stamp, 'w').close()
    libs.append((name, d))

MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
def fixed_res(src, dst):
    """copy of res dir with <macro> definitions removed and @macro/x references replaced by their values"""
    shutil.rmtree(dst, ignore_errors=True); shutil.copytree(src, dst)
    macros = {}
    for p in glob.glob(os.path.join(dst, 'values*', '*.xml')):
        t = open(p, encoding='utf-8').read()
        if '<macro' in t:
            macros.update({m.group(1): m.group(2).strip() for m in MACRO.finditer(t)})
            open(p, 'w', encoding='utf-8').write(MACRO.sub('', t))
    if macros:
        ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
        for p in glob.glob(os.path.join(dst, '**', '*.xml'), recursive=True):
            t = open(p, encoding='utf-8').read()
            if '@macro/' in t:
                open(p, 'w', encoding='utf-8').write(ref.sub(lambda m: macros[m.group(1)], t))
    return dst

def compile_res(name, resdir, stamp=None):
    out = os.path.join(flat, name + '.flata')
    # an AAR's resources are compiled once (again only when the AAR was unpacked anew)
    if stamp is None or not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(stamp):
        subprocess.run(['aapt2', 'compile', '--dir', resdir, '-o', out], check=True)
    return out

overlays, extra = [], []
for name, d in libs:
    res = os.path.join(d, 'res')
    if os.path.isdir(res) and os.listdir(res):
        stamp = os.path.join(d, '.unpacked')
        fixed = os.path.join(d, 'res-fixed')
        if not os.path.isdir(fixed) or os.path.getmtime(fixed) < os.path.getmtime(stamp):
            fixed_res(res, fixed)
        overlays.append(compile_res(name, fixed, stamp))
    man = os.path.join(d, 'AndroidManifest.xml'); rtxt = os.path.join(d, 'R.txt')
    if os.path.exists(man) and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
        if m and m.group(1) != pkg: extra.append(m.group(1))
app = compile_res('app', os.path.join(base, 'src', 'main', 'res'))
cmd = ['aapt2', 'link', '-o', os.path.join(target, 'resources.ap_'), '-I', framework,
       '--manifest', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '--java', gen, '--auto-add-overlay']
if extra: cmd += ['--extra-packages', ':'.join(sorted(set(extra)))]
for o in overlays: cmd += ['-R', o]
cmd += ['-R', app]
subprocess.run(cmd, check=True)
with open(os.path.join(cfgdir, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={os.path.join(base, "src", "main", "AndroidManifest.xml")}\n')
    f.write(f'android_resource_apk={os.path.join(target, "resources.ap_")}\n')
    f.write(f'android_custom_package={pkg}\n')
