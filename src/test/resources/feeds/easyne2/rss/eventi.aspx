<?xml version="1.0" encoding="utf-8"?>
<rss version="2.0"><channel><title>Eventi</title>
<item><title>Incontro con il regista</title>
<description>&lt;!--BREVS--&gt;Sabato alle 18&lt;!--BREVE--&gt;&lt;!--DESCS--&gt;Il regista presenta il suo film in sala.&lt;!--DESCE--&gt;</description></item>
</channel></rss>
