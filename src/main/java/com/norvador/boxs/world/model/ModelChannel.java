/*
 * Set once in the constructor, with no setters; of its eleven values only image, url, name,
 * tv_type, player_type and user_agent can be read back.
 */
package com.norvador.boxs.world.model;

/**
 * One channel of the backend's list, in the order AllChannelFragment reads its fields.
 */
public class ModelChannel {

    private String image, url, name, id, specialMessage, category, extra, tv_type, user_agent, tvCategory;
    private int player_type;

    /**
     * Arguments are positional and all are strings except player_type, which sits between tv_type
     * and user_agent unlike the field order; swapping two string arguments still compiles but
     * mislabels the data.
     */
    public ModelChannel(String image, String url, String name, String id, String specialMessage, String category,
                        String extra, String tv_type, int player_type, String user_agent, String tvCategory) {
        this.image = image;
        this.url = url;
        this.name = name;
        this.id = id;
        this.specialMessage = specialMessage;
        this.category = category;
        this.extra = extra;
        this.tv_type = tv_type;
        this.player_type = player_type;
        this.user_agent = user_agent;
        this.tvCategory = tvCategory;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTv_type() {
        return tv_type;
    }

    public int getPlayer_type() {
        return player_type;
    }

    public String getUser_agent() {
        return user_agent;
    }
}
