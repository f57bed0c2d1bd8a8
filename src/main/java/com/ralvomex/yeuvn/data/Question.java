/*
 * Plain record for one quiz question: id, province, text, coordinates.
 */
package com.ralvomex.yeuvn.data;

public class Question {
    public int id;
    public String province;
    public String question;
    public double x;
    public double y;
}
