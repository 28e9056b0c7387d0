#!/usr/bin/env python3
"""Build step run by Maven (generate-sources).

1. Takes the classes of every AAR that Maven copied to target/aar onto the class path
   (extracted into target/classes; the test-only AARs into target/test-classes).
2. Compiles src/main/res with each AAR's res/ into one resource APK with Debian's aapt (v1),
   after rewriting the aapt2-only syntax of the AARs in a copy of their res/.
3. Writes and compiles R for com.velroren.pyb (aapt), for the SDK packages whose code imports their
   own R, and for each library package (from its R.txt, with the app's ids).
4. Writes com/android/tools/test_config.properties, which points Robolectric at the APK.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(TOP, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_AARS = ('monitor-', 'espresso-idling-resource-')
APP = 'com.velroren.pyb'
APP_ALIASES = ('com.zensavan.fsk', 'com.zensavan.fiveshadowsdk')


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return p.stdout


def newer(out, *ins):
    """True when out exists and is newer than every file in ins (files or folders)."""
    if not os.path.exists(out):
        return False
    t = os.path.getmtime(out)
    for i in ins:
        for f in ([i] if os.path.isfile(i) else glob.glob(os.path.join(i, '**'), recursive=True)):
            if os.path.isfile(f) and os.path.getmtime(f) > t:
                return False
    return True


def extract_classes(aar, z):
    dest = os.path.join(T, 'test-classes' if os.path.basename(aar).startswith(TEST_AARS) else 'classes')
    for name in z.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(z.open(name)) as jar:
                for e in jar.namelist():
                    if not e.startswith('META-INF/') or e.startswith('META-INF/services/'):
                        jar.extract(e, dest)


# aapt2 syntax that aapt v1 does not take, rewritten in our own copy of a library's res/
def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+)%</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2%</item>', text)
    return inline_macros(text, macros)


def inline_macros(text, macros):
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
        if new == text:
            break
        text = new
    return text


def library_res(aars):
    """Copies each AAR's res/ into target/aar-res, rewritten; returns [(package, res dir, R.txt)]."""
    libs = []
    macros = {}
    zips = {}
    for aar in aars:
        z = zipfile.ZipFile(aar)
        zips[aar] = z
        for name in z.namelist():
            if name.startswith('res/values') and name.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', z.read(name).decode('utf-8'), re.S):
                    macros[m.group(1)] = m.group(2).strip()
    for aar in aars:
        z = zips[aar]
        base = os.path.basename(aar)[:-4]
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(T, 'aar-res', base, 'R.txt')
        res = os.path.join(T, 'aar-res', base, 'res')
        if os.path.exists(res):
            shutil.rmtree(res)
        os.makedirs(res)
        if 'R.txt' in names:
            with open(rtxt, 'wb') as f:
                f.write(z.read('R.txt'))
        files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        defined = set()
        used = set()
        for n in files:
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                if n.startswith('res/values'):
                    text = fix_values(text, macros)
                else:
                    text = inline_macros(text, macros)
                defined.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', text))
                defined.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', text))
                used.update(re.findall(r'@id/([A-Za-z0-9_.]+)', text))
                data = text.encode('utf-8')
            out = os.path.join(T, 'aar-res', base, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(data)
        missing = sorted(used - defined)  # an @id/x may come before the @+id/x that declares it
        if files and missing:
            os.makedirs(os.path.join(res, 'values'), exist_ok=True)
            with open(os.path.join(res, 'values', 'zz_used_ids.xml'), 'w') as f:
                f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in missing) + '</resources>\n')
        libs.append((pkg, res if files else None, rtxt if 'R.txt' in names else None))
    return libs


# Framework attrs and colours newer than API 29 that the AARs and the app use: a small "android" package with
# just these, at the ids android-all's android.R gives them, linked before framework-res.apk.
def android_all_ids(kind):
    jar = os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
    out = run(['javap', '-constants', '-classpath', jar, 'android.R$' + kind])
    return {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', out)}


def framework_has(kind):
    out = run(['aapt', 'dump', 'resources', FRAMEWORK])
    return set(re.findall(r'android:%s/(\w+):' % kind, out))


def extra_android(res_dirs, manifest):
    apk = os.path.join(T, 'android-extra.apk')
    if newer(apk, manifest):
        return apk
    used_attrs, used_colors = set(), set()
    for d in res_dirs:
        for f in [manifest] + glob.glob(os.path.join(d, '**', '*.xml'), recursive=True):
            text = open(f, encoding='utf-8').read()
            used_attrs.update(re.findall(r'android:attr/(\w+)', text))
            used_attrs.update(re.findall(r'<(?:item|attr) name="android:(\w+)"', text))
            used_attrs.update(re.findall(r'\bandroid:(\w+)=', text))
            used_colors.update(re.findall(r'@android:color/(\w+)', text))
    attrs = sorted(used_attrs - framework_has('attr'))
    colors = sorted(used_colors - framework_has('color'))
    aids, cids = android_all_ids('attr'), android_all_ids('color')
    attrs = [a for a in attrs if a in aids]
    colors = [c for c in colors if c in cids]
    d = os.path.join(T, 'android-extra')
    os.makedirs(os.path.join(d, 'res', 'values'), exist_ok=True)
    with open(os.path.join(d, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(d, 'res', 'values', 'values.xml'), 'w') as f:
        f.write('<resources>\n')
        for a in attrs:
            f.write('<attr name="%s" format="reference|string|integer|float|color|dimension|boolean|fraction"/>\n' % a)
            f.write('<public type="attr" name="%s" id="0x%08x"/>\n' % (a, aids[a]))
        for c in colors:
            f.write('<color name="%s">#ff888888</color>\n<public type="color" name="%s" id="0x%08x"/>\n' % (c, c, cids[c]))
        f.write('</resources>\n')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'), '-S', os.path.join(d, 'res'),
         '-I', FRAMEWORK, '-F', apk])
    return apk


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    syms = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_r(pkg, names, app, gen):
    """An R class for pkg holding the names of its R.txt, with the app's values."""
    by_type = {}
    for (typ, name), (kind, _) in names.items():
        if (typ, name) in app:
            by_type.setdefault(typ, []).append((name, app[(typ, name)]))
    lines = ['package %s;\n\npublic final class R {\n' % pkg]
    for typ in sorted(by_type):
        lines.append('  public static final class %s {\n' % typ)
        for name, (kind, value) in sorted(by_type[typ]):
            if kind == 'int[]':
                lines.append('    public static final int[] %s = %s;\n' % (name, value))
            else:
                lines.append('    public static final int %s = %s;\n' % (name, value))
        lines.append('  }\n')
    lines.append('}\n')
    out = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write(''.join(lines))


def main():
    aars = sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))
    stamp = os.path.join(T, 'aar-classes.stamp')
    if not newer(stamp, os.path.join(T, 'aar')):
        for aar in aars:
            with zipfile.ZipFile(aar) as z:
                extract_classes(aar, z)
        open(stamp, 'w').close()

    apk = os.path.join(T, 'resources.ap_')
    gen = os.path.join(T, 'generated-sources', 'r')
    res = os.path.join(TOP, 'src', 'main', 'res')
    assets = os.path.join(TOP, 'src', 'main', 'assets')
    manifest = os.path.join(TOP, 'src', 'main', 'AndroidManifest.xml')
    if not newer(apk, res, assets, manifest, os.path.join(T, 'aar'), os.path.abspath(__file__)):
        libs = library_res([a for a in aars if not os.path.basename(a).startswith(TEST_AARS)])
        lib_dirs = [r for _, r, _ in libs if r]
        extra = extra_android([res] + lib_dirs, manifest)
        if os.path.exists(gen):
            shutil.rmtree(gen)
        os.makedirs(gen)
        symbols = os.path.join(T, 'r-symbols')
        os.makedirs(symbols, exist_ok=True)
        cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
               '-S', res] + sum((['-S', d] for d in lib_dirs), []) + \
              ['-I', extra, '-I', FRAMEWORK, '-F', apk, '-m', '-J', gen, '--output-text-symbols', symbols]
        if os.path.isdir(assets):
            cmd += ['-A', assets]
        run(cmd)
        app = read_symbols(os.path.join(symbols, 'R.txt'))
        with open(os.path.join(gen, *APP.split('.'), 'R.java'), encoding='utf-8') as f:
            app_r = f.read()
        for alias in APP_ALIASES:
            out = os.path.join(gen, *alias.split('.'), 'R.java')
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'w', encoding='utf-8') as f:
                f.write(app_r.replace('package %s;' % APP, 'package %s;' % alias, 1))
        done = {APP} | set(APP_ALIASES)
        for pkg, _, rtxt in libs:
            if rtxt and pkg not in done:
                done.add(pkg)
                write_r(pkg, read_symbols(rtxt), app, gen)

        # compiled here, so that the compile's excludes (the committed R.java) cannot take them out
        classes = os.path.join(T, 'classes')
        run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', classes] +
            glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True))

    props = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (apk, manifest, assets, APP))


if __name__ == '__main__':
    main()
