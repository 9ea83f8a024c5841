/*
 * Holds four values for one entry: a picture address, an int side, message text and a time string.
 * Each has a getter and setter, with no checks or defaults beyond Java's null and zero.
 */
package com.alrilin.shine.zhaofang.Message.Bean;

public class Communication {
    String pic;
    int side;
    String message;
    String time;

    /**
     *
     * @return 头像地址
     */
    public String getPic() {
        return pic;
    }

    public int getSide() {
        return side;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
