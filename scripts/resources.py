#!/usr/bin/env python3
"""Puts the AARs to use and compiles the resources; run by Maven before the sources compile.

- Each AAR's classes.jar and libs/*.jar land in target/classes (target/test-classes for test AARs).
- Debian's aapt compiles src/main/res with every AAR's res into target/resources.ap_ and writes an R
  class for each library. The committed R.java stays the app's R: a public.xml made from it gives
  every resource the app ships the id R.java names.
- Robolectric finds the manifest and the resources through test_config.properties.
- keytool makes the stand-in server's certificate for the names in stubs/server/hosts, and a trust
  store holding it, which the tests and the start pass as javax.net.ssl.trustStore.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
VALUE_TYPES = {'color', 'string', 'style', 'dimen', 'array', 'bool', 'integer'}


def unpack(aar_dir, classes):
    """Unzips each AAR and its jars, and returns (package, res dir) for those whose code has an R."""
    found = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        out = os.path.join('target/aar', os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs/*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF'])
        r_txt = os.path.join(out, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
            found.append((re.search(r'package="([^"]+)"', manifest).group(1), os.path.join(out, 'res')))
    return found


def copy_res(src, dst):
    """Copies an AAR's res, rewriting the aapt2 idioms that aapt 10 rejects."""
    for path in glob.glob(os.path.join(src, '*/*')):
        rel = os.path.relpath(path, src)
        target = os.path.join(dst, rel)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        if not path.endswith('.xml'):
            shutil.copyfile(path, target)
            continue
        text = open(path, encoding='utf-8').read()
        if rel.startswith('values'):
            text = re.sub(r'<id name=', '<item type="id" name=', text)
            text = re.sub(r'<attr (format="[^"]*" )?(name="android:[^"]*")( format="[^"]*")?', r'<attr \2', text)
        elif rel.startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        open(target, 'w', encoding='utf-8').write(text)


def app_resources():
    """Names of the resources src/main/res defines, by type."""
    names = {}
    for path in glob.glob('src/main/res/*/*'):
        kind = os.path.basename(os.path.dirname(path)).split('-')[0]
        if kind == 'values':
            text = open(path, encoding='utf-8').read()
            for tag, name in re.findall(r'<(\w+(?:-array)?)\s+name="([^"]+)"', text):
                tag = 'array' if tag.endswith('-array') else tag
                names.setdefault(tag, set()).add(name.replace('.', '_'))
        else:
            names.setdefault(kind, set()).add(os.path.basename(path).split('.')[0])
    return names


def public_xml(out):
    """Writes public.xml and ids.xml from the committed R.java for the resources that exist."""
    r_java = open('src/main/java/com/example/aoedm/R.java', encoding='utf-8').read()
    defined = app_resources()
    public, ids = [], []
    for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n  \}', r_java, re.S):
        for name, value in re.findall(r'public static int (\w+) = (0x[0-9a-f]+);', body):
            xml_name = name.replace('_', '.') if kind == 'style' else name
            if kind == 'id':
                ids.append('    <item type="id" name="%s"/>' % name)
            elif name not in defined.get(kind, ()):
                continue
            public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, xml_name, value))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    for file, lines in (('public.xml', public), ('ids.xml', ids)):
        with open(os.path.join(out, 'values', file), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def standin_certificate():
    if os.path.exists('target/standin-trust.jks'):
        return
    names = [n for line in open('stubs/server/hosts', encoding='utf-8') if not line.startswith('#')
             for n in line.split()[1:]]
    keytool = ['keytool', '-storepass', 'changeit', '-noprompt']
    subprocess.run(keytool + ['-genkeypair', '-alias', 'standin', '-keyalg', 'RSA', '-validity', '3650',
                              '-dname', 'CN=stand-in', '-keystore', 'target/standin.jks',
                              '-ext', 'SAN=' + ','.join('dns:' + n for n in names)], check=True)
    subprocess.run(keytool + ['-exportcert', '-alias', 'standin', '-keystore', 'target/standin.jks',
                              '-file', 'target/standin.crt'], check=True)
    subprocess.run(keytool + ['-importcert', '-alias', 'standin', '-file', 'target/standin.crt',
                              '-keystore', 'target/standin-trust.jks'], check=True)


def main():
    os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
    for d in ('target/aar', 'target/aar-res', 'target/generated-res', 'target/generated-sources/r'):
        shutil.rmtree(d, ignore_errors=True)
    unpack('target/test-aars', 'target/test-classes')
    libraries = unpack('target/aars', 'target/classes')
    res_dirs = ['src/main/res', 'target/generated-res']
    for package, res in libraries:
        if os.path.isdir(res):
            copy = os.path.join('target/aar-res', package)
            copy_res(res, copy)
            res_dirs.append(copy)
    public_xml('target/generated-res')
    os.makedirs('target/generated-sources/r')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK,
               '-J', 'target/generated-sources/r', '-F', 'target/resources.ap_',
               '--extra-packages', ':'.join(sorted({p for p, _ in libraries}))]
    for res in res_dirs:
        command += ['-S', res]
    subprocess.run(command, check=True)
    # The committed R.java is the app's R class; aapt's own copy would clash with it.
    os.remove('target/generated-sources/r/com/example/aoedm/R.java')
    standin_certificate()
    config = os.path.join('target/classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.abspath('target/resources.ap_'))
        f.write('android_custom_package=com.example.aoedm\n')


if __name__ == '__main__':
    sys.exit(main())
