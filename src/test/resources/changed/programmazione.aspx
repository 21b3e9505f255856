<?xml version="1.0" encoding="utf-8"?>
<rss version="2.0"><channel><title>Programmazione</title>
<item><title>Il faro</title>
<description>&lt;!--IMG_S--&gt;&lt;img src='http://127.0.0.1:18080/img/b.png?id=4&amp;Width=100' /&gt;&lt;!--IMG_E--&gt;&lt;!--TORG_S--&gt;Il faro&lt;!--TORG_E--&gt;&lt;!--CAST_S--&gt;Eva Grigi&lt;!--CAST_E--&gt;&lt;!--DIRE_S--&gt;Leo Rosa&lt;!--DIRE_E--&gt;&lt;!--PROD_S--&gt;Italia 2026, 88'&lt;!--PROD_E--&gt;&lt;!--DESC_S--&gt;Un guardiano.&lt;!--DESC_E--&gt;&lt;!--PROI_S--&gt;: 19.00&lt;!--PROI_E--&gt;&lt;!--TRAL_S--&gt;&lt;a href="http://trailers.example/faro.mp4"&gt;Trailer&lt;/a&gt;&lt;!--TRAL_E--&gt;&lt;!--SALA_S--&gt;Sala: &lt;b&gt;Centrale 2&lt;/b&gt;&lt;!--SALA_E--&gt;</description></item>
</channel></rss>
