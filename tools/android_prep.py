#!/usr/bin/env python3
"""Maven generate-sources step, run by exec-maven-plugin right after maven-dependency-plugin
copied every resolved AAR (direct, transitive, test scope too) to target/aars/*.aar:
  1. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes -> on compile + test class paths
  2. copy each AAR's res/ to target/android/res/<aar>/, rewriting what Debian's aapt (v1) can't read
  3. aapt package: R.java (final ids) for the app and for every library package that has resources,
     plus target/android/resources.ap_ (compiled resources + binary manifest) for Robolectric
Skips all of it when nothing changed (AAR set, manifest, res/, assets/, this script).
usage: android_prep.py <basedir> <build-dir> <framework-res.apk>"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

base, out, framework = sys.argv[1:4]
aars_dir = os.path.join(out, 'aars')
gen = os.path.join(out, 'generated-sources', 'r')
andr = os.path.join(out, 'android')
classes = os.path.join(out, 'classes')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_res = os.path.join(base, 'src', 'main', 'res')
app_assets = os.path.join(base, 'src', 'main', 'assets')
if not shutil.which('aapt') or not os.path.isfile(framework):
    sys.exit('need Debian aapt and framework-res: apt-get install -y aapt android-framework-res')

aars = sorted(f for f in os.listdir(aars_dir) if f.endswith('.aar'))
h = hashlib.sha256(open(__file__, 'rb').read())
for f in aars:
    h.update(f'{f}:{os.path.getsize(os.path.join(aars_dir, f))}\n'.encode())
for root in (manifest, app_res, app_assets):
    for r, _, fs in ([(os.path.dirname(root), [], [os.path.basename(root)])] if os.path.isfile(root)
                     else sorted(os.walk(root))):
        for f in sorted(fs):
            st = os.stat(os.path.join(r, f))
            h.update(f'{r}/{f}:{st.st_size}:{st.st_mtime_ns}\n'.encode())
stamp = os.path.join(andr, 'inputs.sha256')
def drop_copies():  # so that a stale AAR (after a version change) is never picked up next time
    for f in aars:
        os.remove(os.path.join(aars_dir, f))
if os.path.isfile(stamp) and open(stamp).read() == h.hexdigest() and os.path.isdir(gen):
    drop_copies()
    print('android_prep: up to date')
    sys.exit(0)
for d in (gen, andr):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(gen); os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for f in aars:
    name = f[:-4]
    with zipfile.ZipFile(os.path.join(aars_dir, f)) as z:
        names = z.namelist()
        # 1. classes
        for j in names:
            if j == 'classes.jar' or (j.startswith('libs/') and j.endswith('.jar')):
                with z.open(j) as jf, zipfile.ZipFile(jf) as jar:
                    for e in jar.infolist():
                        if not e.is_dir() and e.filename.endswith('.class') and not e.filename.startswith('META-INF/'):
                            jar.extract(e, classes)
        # 2. res
        if any(n.startswith('res/') and not n.endswith('/') for n in names):
            dest = os.path.join(andr, 'res', name)
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    z.extract(n, os.path.join(andr, 'tmp', name))
            shutil.move(os.path.join(andr, 'tmp', name, 'res'), dest)
            # Debian's framework-res.apk is API 29: drop -v30+ variants (they use newer android: ids);
            # at run time the lower-version variant is used instead
            for q in os.listdir(dest):
                v = re.search(r'-v(\d+)$', q)
                if v and int(v.group(1)) > 29:
                    shutil.rmtree(os.path.join(dest, q))
            res_dirs.append(dest)
        # R class needed by every library that has resources (non-empty R.txt)
        if 'R.txt' in names and z.read('R.txt').strip():
            m = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml'))
            if m:
                packages.append(m.group(1).decode())
shutil.rmtree(os.path.join(andr, 'tmp'), ignore_errors=True)

# --- rewrite aapt2-only constructs into aapt(1) ones -------------------------------------------
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
framework_attrs = set(re.findall(r'android:attr/(\w+)', dump))
missing_attrs = set()  # android:X attrs newer than API 29, e.g. android:lStar (API 31)
xml_files = [os.path.join(r, f) for d in res_dirs for r, _, fs in os.walk(d) for f in fs if f.endswith('.xml')]
texts = {p: open(p, encoding='utf-8').read() for p in xml_files}
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
macros = {}
for p, t in texts.items():
    if '<macro' in t:
        macros.update((m.group(1), m.group(2).strip()) for m in macro_re.finditer(t))
        texts[p] = macro_re.sub('', t)
def expand(t):
    for _ in range(10):
        n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        if n == t:
            break
        t = n
    return t
def dedupe_styleable(m):
    seen, lines = set(), []
    for line in m.group(0).split('\n'):
        a = re.match(r'\s*<attr\b[^>]*\bname="([^"]+)"[^>]*/>\s*$', line)
        if a:
            if a.group(1).startswith('android:'):  # aapt: format= on android:x is a redefinition
                line = re.sub(r'\s+format="[^"]*"', '', line)
                x = a.group(1)[8:]
                if x not in framework_attrs:
                    # unknown to API 29: make it a local attr 'android_X', so R.styleable keeps
                    # the field name Foo_android_X that library code reads (hasValue() is false)
                    missing_attrs.add(x)
                    line = line.replace('"android:' + x + '"', '"android_' + x + '"')
            if a.group(1) in seen:
                continue
            seen.add(a.group(1))
        lines.append(line)
    return '\n'.join(lines)
for p, t in texts.items():
    n = expand(t) if macros and '@macro/' in t else t
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        n = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', n)  # <id> shorthand
        n = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',  # fraction-valued dimen
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', n)
        n = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe_styleable, n, flags=re.S)
    if os.path.basename(os.path.dirname(p)).startswith('layout'):
        n = n.replace('"@id/', '"@+id/')  # aapt wants ids declared before (forward) use
    if n != texts[p]:
        open(p, 'w', encoding='utf-8').write(n)

extra_res = os.path.join(andr, 'res', 'zz-extra')
os.makedirs(os.path.join(extra_res, 'values'))
with open(os.path.join(extra_res, 'values', 'attrs.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join(
        f'  <attr name="android_{x}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n'
        for x in sorted(missing_attrs)) + '</resources>\n')
res_dirs.append(extra_res)

# --- 3. aapt -----------------------------------------------------------------------------------
# -S order = precedence: the app's res first, then the libraries' (as overlays)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', app_res]
for d in res_dirs:
    cmd += ['-S', d]
if os.path.isdir(app_assets):
    cmd += ['-A', app_assets]
cmd += ['-I', framework, '-J', gen, '--extra-packages', ':'.join(packages),
        '-F', os.path.join(andr, 'resources.ap_')]
if subprocess.run(cmd).returncode:
    sys.exit('aapt failed')
open(stamp, 'w').write(h.hexdigest())
drop_copies()
print(f'android_prep: {len(aars)} AARs, R for the app + {len(packages)} library packages, {andr}/resources.ap_')
