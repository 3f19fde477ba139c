#!/usr/bin/env python3
"""Prints the <application> component list of src/main/AndroidManifest.xml: every top-level,
non-abstract class of src/main/java that extends an Activity, Service, BroadcastReceiver or
AppWidgetProvider (directly or through the project's own bases), plus the components the code
starts by class that no file defines yet. Receivers registered at run time are left out; once a
build has linked target/app-src, a class whose file is not in the build is left out too."""
import os, re, sys

ROOT = next((a for a in sys.argv[1:] if not a.startswith('--')), 'src/main/java')
RES = os.path.join(os.path.dirname(os.path.abspath(ROOT)), 'res')  # widget infos (@xml/<provider>) once they exist
DECL = re.compile(r'^(?:(?:public|private|protected|internal|open|abstract|final|static|sealed|data)\s+)*'
                  r'(class|object|interface)\s+(\w+)(?:<[^{]*?>)?\s*(?:\([^)]*\))?\s*(?:extends\s+([\w.]+)|:\s*([\w.]+))?', re.M)
BASES = {'Activity': 'activity', 'AppCompatActivity': 'activity', 'FragmentActivity': 'activity',
         'ComponentActivity': 'activity', 'Service': 'service', 'JobService': 'job', 'JobIntentService': 'job',
         'IntentService': 'service', 'FirebaseMessagingService': 'fcm', 'BroadcastReceiver': 'receiver',
         'AppWidgetProvider': 'widget', 'AppCompatBase': 'activity', 'HelperActivityBase': 'activity'}

BUILT = os.path.normpath(os.path.join(os.path.abspath(ROOT), '..', '..', '..', 'target', 'app-src'))
BUILT = BUILT if os.path.isdir(BUILT) else None
classes, files = {}, {}
for dp, _, fn in os.walk(ROOT):
    for f in fn:
        if not f.endswith(('.java', '.kt')):
            continue
        s = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        pkg = m.group(1) if m else ''
        imports = {im.group(2) or im.group(1).split('.')[-1]: im.group(1)
                   for im in re.finditer(r'^\s*import\s+([\w.]+)(?:\s+as\s+(\w+))?', s, re.M)}
        files[os.path.join(dp, f)] = (s, pkg, imports)
        for m in DECL.finditer(s):
            kind, name, sj, sk = m.groups()
            sup = sj or sk
            line = s[m.start():s.find('\n', m.start())]
            fq = (pkg + '.' if pkg else '') + name
            supfq = None
            if sup:
                supfq = sup if '.' in sup else imports.get(sup, (pkg + '.' if pkg else '') + sup)
            classes[fq] = dict(sup=sup, supfq=supfq, kind=kind, abstract=bool(re.search(r'\b(abstract|sealed)\b', line)), src=s,
                               built=not BUILT or os.path.exists(os.path.join(BUILT, os.path.relpath(os.path.join(dp, f), ROOT))))

def kind_of(fq, seen=()):
    c = classes.get(fq)
    if not c or not c['sup'] or fq in seen:
        return None
    if c['supfq'] in classes:
        k = kind_of(c['supfq'], seen + (fq,))
        if k:
            return k
    sn = c['sup'].split('.')[-1]
    if sn in BASES:
        return BASES[sn]
    if c['supfq'] not in classes:
        if re.search(r'Activity\d*$', sn):
            return 'activity'
        if sn.endswith('JobService'):
            return 'job'
        if sn.endswith('Service'):
            return 'service'
    return None

comps = {}
for fq, c in classes.items():
    k = kind_of(fq)
    if k and c['built'] and not c['abstract'] and c['kind'] == 'class' and not re.match(r'(Base|Mvvm)', fq.split('.')[-1]):
        comps[fq] = k
# receivers registered at run time
for fq in [f for f, k in comps.items() if k == 'receiver']:
    short = fq.split('.')[-1]
    if any(re.search(r'(?:Receiver\s*=\s*|mReceiver\s*=\s*new\s+|=\s*)%s\(' % short, s) and 'ReceiverRegistrar' in s
           for s, _, _ in files.values()):
        del comps[fq]
# components started by class or imported that no file defines
for s, pkg, imports in files.values():
    for fq in imports.values():
        if re.search(r'\.(?!Base|Mvvm)[A-Z]\w*Activity$', fq) and fq not in classes and fq.startswith(('com.seltavio', 'dalnolor', 'app.')):
            comps[fq] = 'activity'
    for m in re.finditer(r'\b([A-Z]\w*(Activity|Receiver))(?:\.class|::class)', s):
        n = m.group(1)
        fq = imports.get(n, pkg + '.' + n)
        if fq not in classes and fq not in comps and (fq.startswith(('com.seltavio', 'dalnolor', 'app.'))):
            comps[fq] = 'activity' if m.group(2) == 'Activity' else 'receiver'

APP = 'dalnolor.pregnancy.ovulationtracker'
out = []
for fq in sorted(comps, key=lambda x: (comps[x] not in ('activity',), x)):
    k = comps[fq]
    if fq == APP + '.SplashActivity':
        continue
    if k == 'activity':
        out.append('        <activity android:name="%s" android:exported="false" />' % fq)
    elif k == 'job':
        out.append('        <service android:name="%s" android:exported="false"\n'
                   '            android:permission="android.permission.BIND_JOB_SERVICE" />' % fq)
    elif k == 'fcm':
        out.append('        <service android:name="%s" android:exported="false">\n'
                   '            <intent-filter>\n'
                   '                <action android:name="com.google.firebase.MESSAGING_EVENT" />\n'
                   '            </intent-filter>\n'
                   '        </service>' % fq)
    elif k == 'service':
        fg = re.search(r'startForeground\(\s*\w+\s*,\s*\w+\s*,\s*2\s*\)', classes[fq]['src'])
        out.append('        <service android:name="%s" android:exported="false"%s />'
                   % (fq, ' android:foregroundServiceType="mediaPlayback"' if fg else ''))
    elif k == 'widget':
        xml = re.sub(r'(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])', '_', fq.split('.')[-1]).lower()
        short = 'widget_info_' + xml.split('_')[-1]  # the widget infos are named by the provider name's last word
        if not os.path.exists(os.path.join(RES, 'xml', xml + '.xml')) and os.path.exists(os.path.join(RES, 'xml', short + '.xml')):
            xml = short
        out.append('        <receiver android:name="%s" android:exported="true">\n'
                   '            <intent-filter>\n'
                   '                <action android:name="android.appwidget.action.APPWIDGET_UPDATE" />\n'
                   '            </intent-filter>\n'
                   '%s'
                   '        </receiver>' % (fq, ('            <meta-data android:name="android.appwidget.provider"'
                                           ' android:resource="@xml/%s" />\n' % xml)
                                          if os.path.exists(os.path.join(RES, 'xml', xml + '.xml')) else ''))
    elif k == 'receiver':
        if fq.endswith('LanguageReceiver'):
            out.append('        <receiver android:name="%s" android:exported="true">\n'
                       '            <intent-filter>\n'
                       '                <action android:name="android.intent.action.LOCALE_CHANGED" />\n'
                       '            </intent-filter>\n'
                       '        </receiver>' % fq)
        else:
            out.append('        <receiver android:name="%s" android:exported="false" />' % fq)
MARK = '        <!-- Components: generated by build/manifest_components.py -->\n'
if '--write' in sys.argv:
    man = os.path.join(os.path.dirname(os.path.abspath(ROOT)), 'AndroidManifest.xml')
    text = open(man).read()
    head, tail = text.split(MARK)[0], text[text.index('    </application>'):]
    open(man, 'w').write(head + MARK + '\n'.join(out) + '\n' + tail)
else:
    print('\n'.join(out))
