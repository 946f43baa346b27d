<!DOCTYPE html>
<html>
<head><title>ARK Patchnotes v1.2</title></head>
<body>
<ul>
<li>Absturz beim Zähmen behoben</li>
<li>Neue Sättel</li>
<li>Bessere Kartenmarkierungen</li>
</ul>
<a href="http://arkforum.de/index.php/Thread/1-Patch-1-2/">http://arkforum.de/index.php/Thread/1-Patch-1-2/</a>
</body>
</html>
