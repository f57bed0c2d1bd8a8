/*
 * Maps a numeric score to feedback strings using fixed descending thresholds.
 */
package com.ralvomex.yeuvn.data;

public class ScoreText {
    public static final String R1 = "Chào Thánh, Thánh cho bọn em lạy một lạy...";
    public static final String R2 = "Uầy! Bạn đang đứng top người chơi xuất sắc đó!";
    public static final String R3 = "Hỏi chút là bạn ăn gì mà giỏi hết cái giỏi của người khác vậy :|";
    public static final String R4 = "Bạn hiểu biết rộng đấy, xứng đáng là \"người VN\" đó";
    public static final String R5 = "Được! Chơi lại để đạt điểm cao hơn nữa nào!";
    public static final String R6 = "Cũng không tồi, cố gắng nâng cao điểm số nào!";
    public static final String R7 = "Tàm tạm thôi, còn phải cố gắng nhiều :3";
    public static final String R8 = "Ừm… Bé đang học cấp 1 phải hôn? ^_^";
    public static final String R9 = "Gà quá, dễ thế này mà được có tí điểm. Chơi lại đê!";
    public static final String R10 = "Bấm bừa có khi còn điểm cao hơn bạn, làm lại đi…";


    public static final String E1 = "Perfect!";
    public static final String E2 = "Ngon!";
    public static final String E3 = "Ổn đó!";
    public static final String E4 = "Tàm tạm!";
    public static final String E5 = "haizz...";


    /**
     * Checks the thresholds from highest down, so the first bound met wins: 2600 fails 3500 but
     * passes 2500, giving R4; anything below 150, including negatives, gives R10.
     */
    public static String getScoreText(int score) {
        return score >= 7000 ? R1 : score >= 5000 ? R2 : score >= 3500 ? R3 : score >= 2500 ? R4 : score >= 1500 ? R5 : score >= 1000 ? R6 : score >= 700 ? R7 : score >= 400 ? R8 : score >= 150 ? R9 : R10;
    }

    /**
     * Uses strict greater-than, so 95 gives E2 and only 96 or above gives E1; 50 or less gives E5.
     */
    public static String getEffectText(int score) {
        return score > 95 ? E1 : score > 85 ? E2 : score > 70 ? E3 : score > 50 ? E4 : E5;
    }
}
