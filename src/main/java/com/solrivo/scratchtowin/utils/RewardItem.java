/*
 * Plain holder for a reward entry: title, description, image URL and coin count have getters and
 * setters, while appDescription and link can only be set.
 */
package com.solrivo.scratchtowin.utils;

public class RewardItem {
    String  title;
    String  description;
    String imageUrl;
int coins;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setTitle(String title) {
        this.title = title;

    }
    public String getTitle(){
        return title;
    }
    public void setDescription(String description) {
        this.description = description;

    }
    public String getDescription(){
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;

    }
    public String getImageUrl(){
        return imageUrl;
    }

    /**
     * No getter exists for this field or for link, so nothing reads them through this class.
     */
    String appDescription;

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    String link;

    public void setLink(String link) {
        this.link = link;

    }


}
