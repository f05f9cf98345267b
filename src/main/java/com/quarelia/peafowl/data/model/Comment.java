/*
 * Carries one submitted rating: who gave it, which service it refers to, the text and four score
 * strings. The scores are kept as text, so any numeric checks fall to whoever fills them.
 * sourceId, reserveId and the three partial scores have setters but no getters, so code can write
 * them but can read them back only through serialization or reflection.
 */
package com.quarelia.peafowl.data.model;

import java.io.Serializable;

/**
 * 提交的服务评价
 */
public class Comment implements Serializable {
    private String customerId;
    private String sourceId;
    private String reserveId;
    private String type;
    private String content;
    /**
     * avgScore is set on its own; nothing here computes it from serviceScore, technologyScore or
     * timeScore.
     */
    private String avgScore;
    private String serviceScore;
    private String technologyScore;
    private String timeScore;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setTechnologyScore(String technologyScore) {
        this.technologyScore = technologyScore;
    }

    public void setTimeScore(String timeScore) {
        this.timeScore = timeScore;
    }
}
