<?xml version="1.0" encoding="utf-8"?>
<rss version="2.0"><channel><title>News</title>
<item><title>Chiusura estiva</title>
<description>&lt;!--BREVS--&gt;Ad agosto&lt;!--BREVE--&gt;&lt;!--DESCS--&gt;Le sale chiudono dal 10 al 20 agosto.&lt;!--DESCE--&gt;</description></item>
</channel></rss>
