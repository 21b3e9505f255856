<?xml version="1.0" encoding="utf-8"?>
<rss version="2.0"><channel><title>Programmazione</title>
<item><title>Senza sala</title>
<description>&lt;!--IMG_S--&gt;&lt;img src='http://127.0.0.1:18080/img/c.png?id=5&amp;Width=100' /&gt;&lt;!--IMG_E--&gt;&lt;!--TORG_S--&gt;Senza sala&lt;!--TORG_E--&gt;&lt;!--CAST_S--&gt;-&lt;!--CAST_E--&gt;&lt;!--DIRE_S--&gt;-&lt;!--DIRE_E--&gt;&lt;!--PROD_S--&gt;-&lt;!--PROD_E--&gt;&lt;!--DESC_S--&gt;-&lt;!--DESC_E--&gt;&lt;!--PROI_S--&gt;-&lt;!--PROI_E--&gt;&lt;!--TRAL_S--&gt;-&lt;!--TRAL_E--&gt;</description></item>
<item><title>Senza trailer</title>
<description>&lt;!--TORG_S--&gt;Senza trailer&lt;!--TORG_E--&gt;&lt;!--CAST_S--&gt;-&lt;!--CAST_E--&gt;&lt;!--DIRE_S--&gt;-&lt;!--DIRE_E--&gt;&lt;!--PROD_S--&gt;-&lt;!--PROD_E--&gt;&lt;!--DESC_S--&gt;-&lt;!--DESC_E--&gt;&lt;!--PROI_S--&gt;-&lt;!--PROI_E--&gt;&lt;!--SALA_S--&gt;Sala: &lt;b&gt;Visionario&lt;/b&gt;&lt;!--SALA_E--&gt;</description></item>
</channel></rss>
