/*
 * A single feed entry whose kind (news, video or blog) is recorded as a type code, and which
 * derives display values from raw fields. The source string "code:name" is split into a key for
 * the icon map and a display name. The summary holds key points joined by "<spd>", and the image
 * URL may end in ";width:height", which yields an aspect ratio. pubDateTS is scaled by 1000 before
 * date formatting, and counts are kept as strings and parsed only on demand.
 */
package com.alsalin.news.bean;

import com.alsalin.news.R;
import com.alsalin.news.util.DeviceInfo;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * News item Bean
 */
public class News implements Serializable {

    /**
     * Changing this ID makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID             = 443703567385333530L;

    /**
     * Values meant for the type field; no method here reads or checks type beyond storing and
     * returning it.
     */
    public static final int   TYPE_NEWS                    = 0x00;

    public static final int   TYPE_VIDEO                   = 0x01;

    public static final int   TYPE_BLOG                    = 0x02;

    /**
     * {@link #summary} Key point separator
     */
    private static final String SUMMARY_POINT_DELIMITER     = "<spd>";

    // Each source has one icon
    private static final Map<String, Integer>
                                NEWS_SOURCE_CODE_IMAGE_MAP = new HashMap<String, Integer>() {
        // The double-brace initializer creates an anonymous HashMap subclass, which inherits
        // Serializable and so declares its own serialVersionUID. Keys are matched exactly and
        // case-sensitively against the part of source before the first ':', so a key with capitals
        // or a space only matches a code written the same way.
        private static final long serialVersionUID = 1L;
        {
        // Each entry maps a source code to a drawable resource id. A code with no entry makes
        // getNewsSourceImage return null, so callers must handle a missing icon.
        put("ap", R.drawable.ap_favicon);
        put("bbc", R.drawable.bbc_favicon);
        put("cnn", R.drawable.cnn_favicon);
        put("guardian", R.drawable.guardian_favicon);
        put("nbc", R.drawable.nbc_favicon);
        put("sina", R.drawable.sina_favicon);
        put("svt", R.drawable.svt_favicon);
        put("yahoo", R.drawable.yahoo_favicon);

        put("usatoday", R.drawable.usatoday_favicon);
        put("espn", R.drawable.espn_favicon);
        put("msn", R.drawable.msn_favicon);
        put("techcrunch", R.drawable.techcrunch_favicon);
        put("inc", R.drawable.inc_favicon);
        put("discovery", R.drawable.discovery_favicon);
        put("nature", R.drawable.nature_favicon);
        put("nytimes", R.drawable.nytimes_favicon);
        put("thetimes", R.drawable.thetimes_favicon);
        put("reuters", R.drawable.reuters_favicon);

        put("washingtonpost", R.drawable.washingtonpost_favicon);
        put("si", R.drawable.si_favicon);
        put("abc", R.drawable.abc_favicon);
        put("cbs", R.drawable.cbs_favicon);
        put("huffingtonpost", R.drawable.huffingtonpost_favicon);
        put("sciencemag", R.drawable.sciencemag_favicon);
        put("fox", R.drawable.fox_favicon);
        put("time", R.drawable.time_favicon);
        put("forbes", R.drawable.forbes_favicon);
        put("economist", R.drawable.economist_favicon);

        put("macworld", R.drawable.macworld_favicon);
        put("mashable", R.drawable.mashable_favicon);
        put("coolhunting", R.drawable.coolhunting_favicon);
        put("nymag", R.drawable.nymag_favicon);
        put("archpaper", R.drawable.archpaper_favicon);
        put("theartnewspaper", R.drawable.theartnewspaper_favicon);

        put("aftonbladet", R.drawable.aftonbladet);
        put("alltomlopning", R.drawable.alltomlopning);
        put("amelia", R.drawable.amelia);
        put("Angelica Blick", R.drawable.angelica_blick);
        put("alkb", R.drawable.annikas_litteratur_och_kulturblogg);
        put("automobil", R.drawable.automobil);
        put("barometern", R.drawable.barometern_ot);
        put("blogg", R.drawable.blogg_se);
        put("blondinbella", R.drawable.blondinbella);
        put("bokrecension", R.drawable.bokrecension_se);

        put("borastidning", R.drawable.boras_tidning);
        put("chic", R.drawable.chic);
        put("corren", R.drawable.corren_se);
        put("dagen", R.drawable.dagen_se);
        put("dagensmedia", R.drawable.dagens_media);
        put("dagensmedicin", R.drawable.dagens_medicin);
        put("dalademokraten", R.drawable.dala_demokraten);
        put("elinjohanson", R.drawable.elin_johanson);
        put("englasshowroom", R.drawable.englas_showroom);
        put("filmtipset", R.drawable.filmtipset_se);
        put("firstfoto", R.drawable.first_foto);
        put("fotbollsbloggen", R.drawable.fotbollsbloggen);
        put("fotbollskanalen", R.drawable.fotbollskanalen);
        put("fridaskoglund", R.drawable.frida_skoglund);
        put("gaffa", R.drawable.gaffa_se);
        put("gp", R.drawable.gp);
        put("hannahfamilj", R.drawable.hannah_familj);
        put("halsafitness", R.drawable.halsa_fitness);
        put("hastmagazinet", R.drawable.hastmagazinet);
        put("helentorsgarden", R.drawable.helen_torsgarden);
        put("hemmetsveckotidning", R.drawable.hemmets_veckotidning);
        put("hotgossips", R.drawable.hotgossips);
        put("husbilhusvagn", R.drawable.husbil_husvagn);
        put("ifrom", R.drawable.ifrom);
        put("idawarg", R.drawable.ida_warg);
        put("idg", R.drawable.idg_se);
        put("ignsverige", R.drawable.ign_sverige);
        put("ikea", R.drawable.ikea);
        put("imnext", R.drawable.imnext_se);
        put("indiemusik", R.drawable.indiemusik_se);
        put("inspirationdesign", R.drawable.inspiration_design);
        put("jnytt", R.drawable.jnytt_se);
        put("josefinknave", R.drawable.josefin_knave);
        put("journalisten", R.drawable.journalisten);
        put("jonkopingsposten", R.drawable.jonkopings_posten);
        put("kamerabild", R.drawable.kamera_bild);
        put("kenzazouiten", R.drawable.kenza_zouiten);
        put("kissiesblogg", R.drawable.kissies_blogg);
        put("knivlisa", R.drawable.knivlisa);
        put("kostdoktorn", R.drawable.kostdoktorn);
        put("ladydahmer", R.drawable.lady_dahmer);
        put("lasvardet", R.drawable.lasvardet);
        put("linkoping", R.drawable.linkoping);
        put("lira", R.drawable.lira);
        put("loading", R.drawable.loading_se);
        put("lokaltidningenhelsinborg", R.drawable.lokaltidningen_helsinborg);
        put("lt", R.drawable.lt_se);
        put("lundagard", R.drawable.lundagard_se);
        put("mama", R.drawable.mama);
        put("manolo", R.drawable.manolo_se);
        put("mabra", R.drawable.ma_bra);
        put("mcfolket", R.drawable.mc_folket);
        put("metromode", R.drawable.metro_mode);
        put("moviezine", R.drawable.movie_zine);
        put("nationalgeographicsverige", R.drawable.national_geographic_sverige);
        put("nellieberntsson", R.drawable.nellie_berntsson);
        put("nhlbloggen", R.drawable.nhl_bloggen);
        put("nilmasfilmhylla", R.drawable.nilmas_filmhylla);
        put("niotillfem", R.drawable.niotillfem);
        put("norrbottenskuriren", R.drawable.norrbottens_kuriren);
        put("nojesguiden", R.drawable.nojesguiden);
        put("nyheteravdelning", R.drawable.nyheter_avdelning);
        put("nyteknik", R.drawable.ny_teknik);
        put("prisjakt", R.drawable.prisjakt);
        put("pSbloggen", R.drawable.ps_bloggen_se);
        put("resume", R.drawable.resume);
        put("rodeo", R.drawable.rodeo);
        put("runnersworld", R.drawable.runners_world);
        put("sandraholmbom", R.drawable.sandra_holmbom);
        put("shapemeup", R.drawable.shapemeup_se);
        put("shapeup", R.drawable.shape_up);
        put("showjumper", R.drawable.showjumper);
        put("sillyseason", R.drawable.silly_season);
        put("sillybloggen", R.drawable.sillybloggen);
        put("skanskadagbladet", R.drawable.skanska_dagbladet);
        put("sofissnapshots", R.drawable.sofis_snapshots);
        put("solo", R.drawable.solo);
        put("sportfiskeforum", R.drawable.sportfiskeforum);
        put("spring", R.drawable.spring);
        put("st", R.drawable.st_nu);
        put("stinalee", R.drawable.stina_lee);
        put("styrkelabbet", R.drawable.styrkelabbet);
        put("svd", R.drawable.svd);
        put("svenskdamtidning", R.drawable.svensk_damtidning);
        put("svenskjakt", R.drawable.svensk_jakt);
        put("svenskabilsportforbundet", R.drawable.svenska_bilsportforbundet);
        put("svenskacykelforbundet", R.drawable.svenska_cykelforbundet);
        put("sydsvenskan", R.drawable.sydsvenskan);
        put("teatermagasinet", R.drawable.teatermagasinet);
        put("tekniskaverken", R.drawable.tekniska_verken);
        put("tidningenfoto", R.drawable.tidningen_foto);
        put("tidningenridsport", R.drawable.tidningen_ridsport);
        put("tmz", R.drawable.tmz_com);
        put("traningslara", R.drawable.traningslara);
        put("trendenser", R.drawable.trendenser_se);
        put("twingly", R.drawable.twingly);
        put("umeatidning", R.drawable.umea_tidning);
        put("umeauniversitet", R.drawable.umea_universitet);
        put("underbaraclara", R.drawable.underbara_clara);
        put("unt", R.drawable.unt_se);
        put("vagabond", R.drawable.vagabond);
        put("vartnyahem", R.drawable.vartnyahem_se);
        put("veckorevyn", R.drawable.veckorevyn);
        put("vibilagare", R.drawable.vi_bilagare);
        put("villaagarna", R.drawable.villaagarna);
        put("vimmelmamman", R.drawable.vimmelmamman);
        put("vlt", R.drawable.vlt_se);
        put("womenshealth", R.drawable.womens_health);
        put("wordpress", R.drawable.wordpress);
        }
    };

    private int id;

    // General News related properties
    private String title;
    private String guid;
    private String description;
    /**
     * Expected as "code:name", for example "src:Example Name". getNewsSourceCode takes the text
     * before the first ':' and getNewsSource takes the text after it.
     */
    private String source;
    /**
     * getDefaultFmtPubDate multiplies this by 1000 before formatting, so it is read as seconds
     * since the epoch.
     */
    private long pubDateTS;
    /**
     * Key points joined by "<spd>". It must be set before calling formattedSummaryText or
     * getSummaryWithoutSPD; both call methods on it directly and throw NullPointerException while
     * it is null.
     */
    private String summary;
    /**
     * Image URL optionally followed by ";width:height", e.g. "img.jpg;640:480". getImageURL strips
     * the suffix and getImageHeightScale reads it.
     */
    private String capImgURL;
    private int topic;
    private String language;
    /**
     * Counts are stored as the strings received. Only commentCount has int accessors, and those
     * parse or format it on each call.
     */
    private String likeCount;
    private boolean liked;
    private String shareCount;
    private boolean shared;
    private String commentCount;
    private boolean commented;
    private String favoriteCount;
    private boolean favorited;
    private boolean isMobile;
    private boolean isCustomLayout;
    /**
     * Not validated against the TYPE_ constants.
     */
    private int type;

    /**
     * @return News source code
     */
    private String getNewsSourceCode() {
        // A source that StringUtil.isEmpty reports as empty is returned unchanged. Otherwise the
        // text before the first ':' is returned, so "src:Name" gives "src" and a source with no
        // ':' is returned whole. A source made only of colons splits to an empty array, and
        // indexing [0] then throws.
        return StringUtil.isEmpty(source) ? source : source.split(":")[0];
    }

    private String[] summaryPoints() {
        // split takes a regex, but "<spd>" has no metacharacters, so it splits literally. Trailing
        // empty strings are dropped, so "a<spd>b<spd>" gives ["a", "b"], and a summary of only
        // delimiters gives an empty array.
        return summary.split(SUMMARY_POINT_DELIMITER);
    }

    /**
     * @return Get the formatted Summary
     */
    public String formattedSummaryText() {
        // Tablets get a blank line between points; other devices get a single newline.
        final String separator = DeviceInfo.getInstance().isTablet() ? "\n\n" : "\n";
        String[] summaryPoints = summaryPoints();
        String str = "";
        // Appends every point followed by the separator. On a phone, "a<spd>b" builds "a\nb\n".
        for (int i = 0; i <= summaryPoints.length - 1; i++) {
            str += summaryPoints[i] + separator;
        }
        // Cuts the trailing separator, so "a\nb\n" becomes "a\nb". An empty summary gives "\n" and
        // then "". A summary of only delimiters leaves str empty, and the negative end index makes
        // substring throw.
        return str.substring(0, str.length() - separator.length());
    }

    public String getCapImgURL() {
        return capImgURL;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getCommentCountAsInt() {
        // Null or empty text (as StringUtil.isEmpty decides) gives 0. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        return StringUtil.isEmpty(commentCount) ? 0 : Integer.parseInt(commentCount);
    }

    public String getDefaultFmtPubDate() {
        // pubDateTS is a long, so the product stays in long range; for example 1000000000 seconds
        // becomes 1000000000000 milliseconds before formatting as "yyyy-MM-dd HH:mm".
        return DateUtil.format(pubDateTS * 1000, "yyyy-MM-dd HH:mm");
    }

    public String getDescription() {
        return description;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getGuid() {
        return guid;
    }

    public int getId() {
        return id;
    }

    /**
     * @return Picture Ratio
     */
    public float getImageHeightScale() {
        // Stays 0 when capImgURL is empty or lacks a ";width:height" suffix, so callers get 0
        // rather than an exception.
        float ratioFactor = 0;
        if (!StringUtil.isEmpty(capImgURL)) {
            // matches() requires the whole string to fit. The greedy (.+) together with the $
            // anchor splits at the last ';' that is followed by digits, a colon and digits.
            Matcher matcher = Pattern.compile("(.+);([0-9]+):([0-9]+)$").matcher(capImgURL);
            
            if (matcher.matches() && matcher.groupCount() >= 3) {
                String width = matcher.group(2);
                String height = matcher.group(3);
                // Height divided by width: "a.jpg;640:480" gives 480 / 640 = 0.75. This is float
                // division, so a width of 0 gives Infinity, or NaN for "0:0", instead of throwing.
                ratioFactor = Float.parseFloat(height) / Float.parseFloat(width);
            }
        }

        return ratioFactor;
    }

    /**
     * @return {@link #capImgURL} with no size param
     */
    public String getImageURL() {
        // Returns the text before the first ';', so "a.jpg;640:480" gives "a.jpg". A URL with no
        // ';' is returned whole and empty input gives null. A URL that itself contains ';' is cut
        // at that first ';', whereas getImageHeightScale splits at the last.
        return StringUtil.isEmpty(capImgURL) ? null : capImgURL.split(";")[0];
    }

    public String getLanguage() {
        return language;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * @return News source name
     */
    public String getNewsSource() {
        String newsSrc;
        if (StringUtil.isEmpty(source)) {
            newsSrc = source;
        } else {
            // Takes the second part when a ':' is present, otherwise the whole string. "src:Name"
            // gives "Name", "Name" gives "Name", and "a:b:c" gives "b".
            String[] parts = source.split(":");
            newsSrc = parts.length > 1 ? parts[1] : parts[0];
        }
        return newsSrc;
    }

    /**
     * @return News source image resId
     */
    public Integer getNewsSourceImage() {
        String newsSourceCode = getNewsSourceCode();
        // An unknown code, or a null or empty source, finds no entry and returns null.
        return NEWS_SOURCE_CODE_IMAGE_MAP.get(newsSourceCode);
    }

    public long getPubDateTS() {
        return pubDateTS;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getSource() {
        return source;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummaryWithoutSPD() {
        // replace is literal and joins points with nothing between them, so "a<spd>b" becomes
        // "ab".
        return summary.replace(SUMMARY_POINT_DELIMITER, "");
    }

    public String getTitle() {
        return title;
    }

    public int getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public boolean isCommented() {
        return commented;
    }

    public boolean isCustomLayout() {
        return isCustomLayout;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public boolean isShared() {
        return shared;
    }

    public void setCapImgURL(String capImgURL) {
        this.capImgURL = capImgURL;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentCountAsInt(int commentCount) {
        // Stores the decimal form, so getCommentCountAsInt returns the same int.
        setCommentCount(String.valueOf(commentCount));
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setCustomLayout(boolean isCustomLayout) {
        this.isCustomLayout = isCustomLayout;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public void setPubDateTS(long pubDateTS) {
        this.pubDateTS = pubDateTS;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field except isCustomLayout.
        return "News [id=" + id + ", title=" + title + ", guid=" + guid + ", description=" + description + ", pubDateTS=" + pubDateTS
                + ", summary=" + summary + ", capImgURL=" + capImgURL + ", topic=" + topic + ", source=" + source + ", language="
                + language + ", likeCount=" + likeCount + ", liked=" + liked + ", shareCount=" + shareCount + ", shared=" + shared
                + ", commentCount=" + commentCount + ", commented=" + commented + ", favoriteCount=" + favoriteCount + ", favorited="
                + favorited + ", isMobile=" + isMobile + ", type=" + type + "]";
    }
}
