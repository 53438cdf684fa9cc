// Run by gmavenplus in generate-sources (see pom.xml).
// 1. Every resolved AAR is unpacked once under target/aar/ and put on the class paths as its classes.jar.
// 2. One aapt (v1) run makes R for the app and for every AAR package, plus the resource table Robolectric reads.
// 3. Robolectric's com/android/tools/test_config.properties is written onto the test class path.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def p = project.properties
def base = project.basedir
def target = new File(project.build.directory)
def appPackage = p['app.package']
def manifest = new File(base, p['app.manifest'])
def appRes = new File(base, p['app.res'])
def frameworkRes = p['android.framework.res']
def skipPackages = (p['r.skip.packages'] ?: '').split(',')*.trim().findAll { it } as Set
skipPackages << appPackage

if (!manifest.file) fail("no app manifest at ${manifest}")

def aarDir = new File(target, 'aar')
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'

def resDirs = []
def testActivities = [] // what Gradle's manifest merge would add from ui-test-manifest (createComposeRule's ComponentActivity)
def packages = new LinkedHashSet<String>()
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    def done = new File(dir, '.unpacked')
    if (!done.file) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.directory) fixResources(res)
        done.text = a.file.path
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.file) new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close() // an AAR without code
    a.file = jar
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.directory && res.listFiles().any { it.directory && it.list().length > 0 }) resDirs << res
    def m = new File(dir, 'AndroidManifest.xml')
    if (m.file) {
        def pkg = (m.getText('UTF-8') =~ /<manifest[^>]*?\spackage="([^"]+)"/).with { it.find() ? it.group(1) : null }
        if (pkg && !(pkg in skipPackages)) packages << pkg
        if (a.artifactId == 'ui-test-manifest') testActivities += (m.getText('UTF-8') =~ /(?s)<activity\b.*?(?:\/>|<\/activity>)/).collect { it }
    }
}

def unzip(File zip, File dest) {
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

// aapt v1 against the API 29 framework rejects a few aapt2-era things in library resources.
def fixResources(File res) {
    res.eachDir { d ->
        def v = (d.name =~ /-v(\d+)(-|$)/)
        if (v.find() && (v.group(1) as int) >= 30) { d.deleteDir(); return }
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def n = t.replaceAll(/<id\s+name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                     .replaceAll(/<id\s+name="([^"]*)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                     .replaceAll(/\s+android:lStar="[^"]*"/, '')
                     .replaceAll(/\s*<attr\s[^>]*name="android:lStar"[^>]*\/>/, '')
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}

// Robolectric reads the manifest that aapt compiles into the apk: the app's, plus the test-only activities.
def merged = new File(target, 'android/AndroidManifest.xml')
def mtext = manifest.getText('UTF-8')
if (testActivities && mtext.contains('</application>'))
    mtext = mtext.replace('</application>', testActivities.join('\n') + '\n</application>')
merged.parentFile.mkdirs()
merged.setText(mtext, 'UTF-8')

def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'android/resources.apk')
rDir.deleteDir(); rDir.mkdirs(); apk.parentFile.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', merged.path, '-I', frameworkRes, '-J', rDir.path, '-F', apk.path]
if (appRes.directory) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.consumeProcessOutput(out, err)
if (proc.waitFor() != 0) fail("aapt failed (${proc.exitValue()}):\n${out}\n${err}")
log.info("aapt: R for ${appPackage} and ${packages.size()} library packages, ${resDirs.size()} AAR res folders")
project.addCompileSourceRoot(rDir.path)

def cfgDir = new File(project.build.testOutputDirectory, 'com/android/tools')
cfgDir.mkdirs()
new File(cfgDir, 'test_config.properties').text =
    "android_custom_package=${appPackage}\n" +
    "android_resource_apk=${apk.absolutePath.replace('\\', '/')}\n" +
    "android_merged_manifest=${merged.absolutePath.replace('\\', '/')}\n"

def fail(String msg) { throw new org.apache.maven.plugin.MojoExecutionException(msg) }
