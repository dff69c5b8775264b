/*
 * Holds the unchanging result of a block-list lookup. findNumber fills it with the number as the
 * caller gave it and also passes the category as the block type.
 */
package app.call;

/**
 * A number found in a block list: its category and custom actions (JSON {"al":[...], "pb":p}), and
 * the block type ("user" for the user's own custom list).
 */
public class IncomingCallInfo {
    /**
     * This matches the category that updateCustomBlocks writes for the user's own numbers.
     */
    public static final String USER_BLOCK_TYPE = "user";

    private final String number;
    private final String category;
    private final String actions;
    private final String blockType;

    public IncomingCallInfo(String number, String category, String actions, String blockType) {
        this.number = number;
        this.category = category;
        this.actions = actions;
        this.blockType = blockType;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns the same value as getNumber.
     */
    public String getPhoneNumber() {
        return number;
    }

    public String getCategory() {
        return category;
    }

    public String getActions() {
        return actions;
    }

    public String getBlockType() {
        return blockType;
    }
}
