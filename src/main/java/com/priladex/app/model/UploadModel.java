/*
 * Mutable bean for an upload request's metadata: title, category, subcategory and tag ids, icon,
 * link, file name, embed code, custom URL and description. All of them are Strings that start as
 * null and are set through setters.
 */
package com.priladex.app.model;

import androidx.annotation.Keep;

@Keep
public class UploadModel {
    private String title;
    /**
     * The ids are plain Strings, and nothing here checks that they are present or numeric before
     * they are sent.
     */
    private String cat_id;
    private String subcat_id;
    private String tag_id;
    private String video_icon;
    private String url_link;
    private String file_name;
    private String embed_code;
    private String custom_url;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getVideo_icon() {
        return video_icon;
    }

    public void setVideo_icon(String video_icon) {
        this.video_icon = video_icon;
    }

    public String getUrl_link() {
        return url_link;
    }

    public void setUrl_link(String url_link) {
        this.url_link = url_link;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getEmbed_code() {
        return embed_code;
    }

    public void setEmbed_code(String embed_code) {
        this.embed_code = embed_code;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public void setCustom_url(String custom_url) {
        this.custom_url = custom_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
