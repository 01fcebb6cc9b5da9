// Stand-in for ExoPlayer's RtspAuthUserInfo.
package app.credentials;

public class UserInfo {
    public final String username, password;

    public UserInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
