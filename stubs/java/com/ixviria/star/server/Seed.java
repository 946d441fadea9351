// Server replacement (part of StarServer, which stands in for the app's server): seed data.
package com.ixviria.star.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server (part of the server replacement, see {@link StarServer}): the one
 * place of seed data, only what the app needs to have anything at all — the app dictionary entries
 * the client reads (with the share and guide pages), filter words, background music (media
 * resources) with their files, the topic name warehouse, the latest app version and a default
 * banner picture. Users, topics and opus come only from calls.
 */
final class Seed {

    static void fill(Store s) {
        if (!s.files.isEmpty()) return;
        String files = s.base + "files/";
        s.files.put("seed/share.html", ("<html><head><meta charset=\"utf-8\"><title>Star</title></head>"
                + "<body><h1>Star</h1><p>下载Star，拍下你的精彩</p></body></html>").getBytes(Charset.forName("UTF-8")));
        s.dictionary.put("share_web_link", files + "seed/share.html");
        s.files.put("seed/guide.html", ("<html><head><meta charset=\"utf-8\"><title>新手指南</title></head><body>"
                + "<h1>新手指南</h1><p>点 + 拍视频或选本地视频，剪辑、加滤镜和音乐后发布到话题。</p>"
                + "<p>悬赏话题里被采纳的作品得到悬赏金，收益在钱包里提现。</p></body></html>").getBytes(Charset.forName("UTF-8")));
        s.dictionary.put("web_user_guide", files + "seed/guide.html");
        s.dictionary.put("lookup_invite_result_url", s.base + "page/invites");
        String[] colors = {"e8505b", "f9a825", "2e86de", "10ac84"};
        StringBuilder bg = new StringBuilder();
        for (int i = 0; i < colors.length; i++) {
            s.files.put("seed/hot_bg_" + i + ".png", png(colors[i], 320, 160));
            bg.append(i > 0 ? "|" : "").append(files).append("seed/hot_bg_").append(i).append(".png");
        }
        s.dictionary.put("hot_topic_bg", bg.toString());
        s.dictionary.put("topic_reward_time", "24|48|72|-1");
        s.dictionary.put("topic_reward_rmb", "500|1000|2000|-1");
        s.defaultBanner = "seed/banner.png";
        s.files.put(s.defaultBanner, png("6c5ce7", 640, 240));

        for (String w : new String[] {"赌博", "色情", "代开发票", "刷单"}) s.filterWords.add(w);
        for (String n : new String[] {"搞笑", "萌宠", "美食", "旅行", "舞蹈", "音乐", "运动", "日常"}) s.warehouse.add(n);

        String[][] music = {{"欢快", "阳光早晨", "523"}, {"抒情", "晚风", "392"}, {"动感", "节拍", "659"}};
        for (int i = 0; i < music.length; i++) {
            String cover = "seed/music_" + (i + 1) + ".png", audio = "seed/music_" + (i + 1) + ".wav";
            s.files.put(cover, png(colors[i], 160, 160));
            s.files.put(audio, tone(Integer.parseInt(music[i][2])));
            s.media.add(Store.obj("id", i + 1, "name", music[i][1], "style", i + 1, "frontPageUrl", files + cover,
                    "styleName", music[i][0], "audioUrl", files + audio, "updateTime", "2024-01-01 00:00:00"));
        }
        s.latestVersionCode = 1;
        s.latestVersionName = "1.0";
        s.latestVersionLog = "首个版本";
    }

    /** A picture of one colour. */
    static byte[] png(String rgb, int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(rgb, 16)));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two seconds of a sine tone, 8 kHz mono 16-bit WAV. */
    static byte[] tone(int hz) {
        int rate = 8000, n = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }
}
