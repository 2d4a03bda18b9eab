/*
 * When enabled is true, SmartLockerCardHolder ignores title, desc and buttonText and shows fixed
 * strings.
 */
package com.renrenor.tools.booster.widget.model;

/** The smart-locker card, drawn by SmartLockerCardHolder. */
public class ResultCardItem extends CardItem {
    public boolean enabled;
    public String title;
    public String desc;
    public String buttonText;

    @Override
    public int getCardType() {
        return 52;
    }
}
