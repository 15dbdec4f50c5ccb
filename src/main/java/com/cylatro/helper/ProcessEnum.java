/*
 * Names request kinds, each carrying an int code from 0 to 23 that matches its declaration order;
 * from() turns a code back into a constant.
 */
package com.cylatro.helper;

public enum ProcessEnum {

    VERSION(0),
    LOGIN(1),
    PLAYLIST(2),
    MYMUSIC(3),
    SEARCH(4),
    ARTIST(5),
    CONNECT(6),
    TOPSONGS(7),
    RECORD(8),
    DOWNLOADLRC(9),
    DOWNLOADMP3(10),
    CHECKPREMIUM(11),
    SONGINFO(12),
    PROFILE(13),
    FEED(14),
    NOTIFICATIONS(15),
    UPLOADPHOTO(16),
    LOGINFB(17),
    SENDSMS(18),
    LOGINPHONE(19),
    PASSWORD(20),
    LIKE(21),
    UPLOADRECORD(22),
    COUNTRY(23);


    public final int value;

    ProcessEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order and returns the first match, so from(9) gives DOWNLOADLRC. Any code
     * without a match, such as 24 or -1, throws IllegalArgumentException.
     */
    public static ProcessEnum from(int findValue) {
        for (ProcessEnum pe : ProcessEnum.values()) {
            if (pe.getValue() == findValue) {
                return pe;
            }
        }
        throw new IllegalArgumentException("Unknown process value");
    }
}
