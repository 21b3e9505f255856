<?xml version="1.0" encoding="utf-8"?>
<rss version="2.0"><channel><title>News</title>
<item><title>Senza breve</title>
<description>&lt;!--DESCS--&gt;Solo il testo.&lt;!--DESCE--&gt;</description></item>
</channel></rss>
