package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the skill discovery service (robot hosts vendor-mobile-service-*, and the same paths
 * on the app server): a skill catalogue with categories and projects, searched by name and paged,
 * skill details, and the alarm themes (ring tones served by the CDN stand-in).
 */
final class Discovery implements Web.Service {
    static final class Skill {
        final String id, name, developer, category, summary, description;
        final List<String> samples;

        Skill(String id, String name, String developer, String category, String summary, String... samples) {
            this.id = id;
            this.name = name;
            this.developer = developer;
            this.category = category;
            this.summary = summary;
            this.description = name + "：" + summary + "。对音箱说“" + samples[0] + "”试试。";
            this.samples = Arrays.asList(samples);
        }
    }

    private final Cloud cloud;
    final List<Skill> skills = new ArrayList<>();
    /** Categories and projects: id -> title; a project lists the skills of the categories it names. */
    final String[][] categories = {{"music", "音乐"}, {"life", "生活"}, {"kids", "儿童"}};
    final String[][] projects = {{"p-morning", "早安套餐", "life,music"}, {"p-family", "亲子时光", "kids,music"}};
    final String[][] themes = {{"1", "清晨鸟鸣"}, {"2", "海浪"}, {"3", "钢琴"}};

    Discovery(Cloud cloud) {
        this.cloud = cloud;
        skills.add(new Skill("S001", "天气", "演示开发者", "life", "查询全国城市的天气", "今天天气怎么样", "明天会下雨吗"));
        skills.add(new Skill("S002", "闹钟", "演示开发者", "life", "设置和管理闹钟", "明天早上七点叫我起床", "取消所有闹钟"));
        skills.add(new Skill("S003", "提醒", "演示开发者", "life", "到点提醒你要做的事", "十分钟后提醒我关火"));
        skills.add(new Skill("S004", "音乐", "演示音乐", "music", "播放海量歌曲", "来点周杰伦的歌", "下一首"));
        skills.add(new Skill("S005", "电台", "演示音乐", "music", "收听广播电台", "我想听新闻电台"));
        skills.add(new Skill("S006", "儿歌", "演示儿童", "kids", "经典儿歌随时听", "播放儿歌", "唱首小星星"));
        skills.add(new Skill("S007", "故事", "演示儿童", "kids", "睡前故事", "讲个故事"));
        skills.add(new Skill("S008", "计算器", "演示开发者", "life", "口算加减乘除", "三加五等于几"));
        String[][] more = {{"翻译", "中英互译", "苹果用英语怎么说"}, {"百科", "万物知识问答", "长城有多长"},
                {"菜谱", "家常菜做法", "红烧肉怎么做"}, {"笑话", "讲个笑话", "讲个笑话"}, {"成语接龙", "和音箱玩成语接龙", "我们来玩成语接龙"},
                {"诗词", "古诗词朗读", "背一首静夜思"}, {"单位换算", "长度重量换算", "一英里是多少公里"}, {"汇率", "外币兑换", "一百美元是多少人民币"},
                {"股票", "股价查询", "今天大盘怎么样"}, {"限行", "尾号限行查询", "今天限行尾号是多少"}, {"快递", "快递进度查询", "我的快递到哪了"},
                {"节日", "节日查询", "端午节是哪天"}, {"星座", "星座运势", "白羊座今天运势"}};
        for (int i = 0; i < more.length; i++) {
            skills.add(new Skill(String.format("S%03d", 9 + i), more[i][0], "演示开发者", "life", more[i][1], more[i][2]));
        }
    }

    @Override
    public JsonElement handle(Req r) {
        switch (r.path) {
            case "/v2.1/discovery/skill/list": {
                String name = r.p("name", "");
                List<JsonObject> hits = new ArrayList<>();
                for (Skill s : skills) {
                    if (name.isEmpty() || s.name.contains(name) || s.summary.contains(name)) {
                        hits.add(json(s));
                    }
                }
                return Req.arr(page(hits, r.i("pageNum", 1), r.i("pageSize", 15)));
            }
            case "/v2.1/discovery/skill/detail":
                for (Skill s : skills) {
                    if (s.id.equals(r.need("skillId"))) {
                        return json(s);
                    }
                }
                throw new Req.Fail("SKILL_NOT_FOUND", "No skill " + r.p("skillId"));
            case "/v2.1/discovery/category/detail":
                return list(r, find(categories, r.need("id")), r.p("id"));
            case "/v2.1/discovery/card/project/detail": {
                String[] p = find(projects, r.need("id"));
                return list(r, p, p[2]);
            }
            case "/v2.1/skill/alarm/topic": {
                List<JsonObject> list = new ArrayList<>();
                for (String[] t : themes) {
                    list.add(Req.obj("topicId", Integer.parseInt(t[0]), "name", t[1], "mediaUrl", cloud.cdn.url("ring/" + t[0] + ".wav")));
                }
                return Req.obj("alarmTopicList", Req.arr(list));
            }
            default:
                return null;
        }
    }

    String themeName(int topicId) {
        for (String[] t : themes) {
            if (t[0].equals(String.valueOf(topicId))) {
                return t[1];
            }
        }
        return null;
    }

    private static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        throw new Req.Fail("NOT_FOUND", "No such id " + id);
    }

    /** SkillListResponse: title, imgUrl, lists {skills, pages}. */
    private JsonObject list(Req r, String[] head, String categoryIds) {
        List<JsonObject> hits = new ArrayList<>();
        for (Skill s : skills) {
            if (Arrays.asList(categoryIds.split(",")).contains(s.category)) {
                hits.add(json(s));
            }
        }
        int size = Math.max(1, r.i("pageSize", 15));
        return Req.obj("title", head[1], "imgUrl", cloud.cdn.url("discovery/" + head[0] + ".png"),
                "lists", Req.obj("skills", Req.arr(page(hits, r.i("pageNum", 1), size)), "pages", (hits.size() + size - 1) / size));
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private JsonObject json(Skill s) {
        return Req.obj("id", s.id, "name", s.name, "iconUrl", cloud.cdn.url("skill/" + s.id + ".png"), "summary", s.summary,
                "title", s.name, "description", s.description, "accountId", "dev-" + s.developer.hashCode(),
                "accountName", s.developer, "sampleWords", Req.arr(s.samples), "linkUrl", "qualerix://discovery/skillDetail?skillId=" + s.id);
    }
}
