<?xml version="1.0" encoding="utf-8"?>
<rss version="2.0"><channel><title>News</title>
<item><title>Nuova stagione</title>
<description>&lt;!--BREVS--&gt;&lt;b&gt;Riapre&lt;/b&gt; la sala&lt;!--BREVE--&gt;&lt;!--DESCS--&gt;&lt;p&gt;Dal 1 settembre riapre la sala grande, rinnovata.&lt;/p&gt;&lt;!--DESCE--&gt;</description></item>
<item><title>Tessera &amp;amp; sconti</title>
<description>&lt;!--BREVS--&gt;Sconti per i soci&lt;!--BREVE--&gt;&lt;!--DESCS--&gt;Con la tessera il biglietto costa meno &amp;egrave; vale un anno.&lt;!--DESCE--&gt;</description></item>
</channel></rss>
