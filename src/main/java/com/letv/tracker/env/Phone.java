package com.letv.tracker.env;

import java.util.ArrayList;
import java.util.List;

public class Phone {
    private List<SimCard> simCards = new ArrayList<SimCard>();
    private String serial;
    private String phoneType;

    public void addSimCard(SimCard simCard) {
        simCards.add(simCard);
    }

    public void setSimCard(int index, SimCard simCard) {
        simCards.set(index, simCard);
    }

    public List<SimCard> getSimCards() {
        return simCards;
    }

    /**
     * The signed-in user ids, joined with commas.
     */
    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * The tracker's zone code.
     */
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    /**
     * The first card's IMEI, or null without a card.
     */
    public String getImei() {
        return simCards.isEmpty() ? null : simCards.get(0).getImei();
    }
}
