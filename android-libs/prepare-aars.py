#!/usr/bin/env python3
"""Turns the AARs that maven-dependency-plugin copied to <target>/aars into what a plain Java build takes:
android-classes.jar (every classes.jar and libs/*.jar merged; android-test-classes.jar for androidx.test),
res/<aar>/ (each AAR's resources, edited so that Debian's aapt v1 reads them) and packages.txt (each
AAR's manifest package that has resources, for aapt's --extra-packages)."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
aars = sorted(os.path.join(target, 'aars', f) for f in os.listdir(os.path.join(target, 'aars')) if f.endswith('.aar'))
stamp = os.path.join(target, 'android-classes.jar')
if os.path.exists(stamp) and all(os.path.getmtime(a) < os.path.getmtime(stamp) for a in aars):
    sys.exit(0)

res_root = os.path.join(target, 'res')
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(res_root)


def keep_class_entry(name):
    return not (name.endswith('/') or name == 'module-info.class' or name.endswith('/module-info.class')
                or name.startswith('META-INF/versions/') or name == 'META-INF/MANIFEST.MF')


def merge(out_path, jars):
    seen = set()
    with zipfile.ZipFile(out_path + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        for data in jars:
            with zipfile.ZipFile(data) as jar:
                for name in jar.namelist():
                    if keep_class_entry(name) and name not in seen:
                        seen.add(name)
                        out.writestr(name, jar.read(name))
    os.replace(out_path + '.tmp', out_path)


def edit_values(text, path):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?', r'<attr name="\1"', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


macros = {}
files = {}
packages = []
class_jars, test_jars = [], []
for aar in aars:
    base = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for n in names:
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                (test_jars if base.startswith('androidx.test.') else class_jars).append(io.BytesIO(z.read(n)))
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res or base.startswith('androidx.test.'):
            continue
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        for n in res:
            folder = n.split('/')[1]
            m = re.search(r'-v(\d+)(-|$)', folder)
            if m and int(m.group(1)) > 29:
                continue
            files[os.path.join(res_root, base, n[4:])] = z.read(n)

for path, data in files.items():
    if path.endswith('.xml'):
        text = data.decode('utf-8')
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
        files[path] = text

for path, text in files.items():
    if isinstance(text, str):
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        for _ in range(2):
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith('values'):
            text = edit_values(text, path)
        else:
            text = re.sub(r'"@id/', '"@+id/', text)
        data = text.encode('utf-8')
    else:
        data = text
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

with open(os.path.join(target, 'packages.txt'), 'w') as f:
    f.write(':'.join(sorted(set(packages))) + '\n')
merge(os.path.join(target, 'android-test-classes.jar'), test_jars)
merge(stamp, class_jars)
