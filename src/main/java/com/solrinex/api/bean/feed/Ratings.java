/*
 * Describes the like state of a feed item: a liked marker, a like count and the users who liked
 * it, each bound to a JSON key. The users_liked annotation also names User as the list's element
 * type. isLiked derives a boolean from the marker instead of storing a separate flag. The count
 * and the list are independent fields, so nothing here keeps likes equal to the list's size.
 */
package com.solrinex.api.bean.feed;

import com.solrinex.api.inflate.JsonKey;
import com.solrinex.api.utils.StringUtils;

import java.util.List;

public class Ratings {

    @JsonKey("liked")
    private String likedId;

    @JsonKey("likes")
    private long likes;
    @JsonKey(value = "users_liked", type = User.class)
    private List<User> usersLiked;

    /**
     * Returns true only when StringUtils.isEmpty reports the marker as non-empty and the marker is
     * not the string "0". For example, "57" gives true and "0" gives false.
     */
    public boolean isLiked() {
        return !StringUtils.isEmpty(likedId) && !"0".equals(likedId);
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public List<User> getUsersLiked() {
        return usersLiked;
    }

    public void setUsersLiked(List<User> usersLiked) {
        this.usersLiked = usersLiked;
    }

    public String getLikedId() {
        return likedId;
    }

    public void setLikedId(String likedId) {
        this.likedId = likedId;
    }

    /**
     * Based on getClass, so a subclass instance never matches. The list comparison uses
     * List.equals, which depends on element order and on User.equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (o == null || getClass() != o.getClass()) {
            equal = false;
        } else {
            Ratings ratings = (Ratings) o;
            if (likes != ratings.likes) {
                equal = false;
            } else if (likedId != null ? !likedId.equals(ratings.likedId) : ratings.likedId != null) {
                equal = false;
            } else if (usersLiked != null ? !usersLiked.equals(ratings.usersLiked) : ratings.usersLiked != null) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = likedId != null ? likedId.hashCode() : 0;
        // Folds the long count into an int by XORing its two 32-bit halves, in the same way
        // UploadChunkedArgs does.
        result = 31 * result + (int) (likes ^ (likes >>> 32));
        result = 31 * result + (usersLiked != null ? usersLiked.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Ratings{" +
                "likedId='" + likedId + '\'' +
                ", likes=" + likes +
                ", usersLiked=" + usersLiked +
                '}';
    }
}
