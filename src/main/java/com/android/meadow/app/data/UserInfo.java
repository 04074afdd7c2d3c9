package com.android.meadow.app.data;

import com.android.meadow.app.bean.CollectiveFirmBean;
import com.android.meadow.app.bean.PermissionCodesBean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The signed-in user (user/userInfo.json) or a user looked up by id (api/User/{id}). It travels
 * between screens as the "USER_INFO" and "USER_INFORMATION" extras.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {
    private String id;
    /** The person's name, as shown and as cattle owners are named. */
    private String name;
    /** The login name, sent as receiver of a transfer. */
    private String username;
    private String title;
    private String pasture;
    private String phoneWork;
    private String address;

    /**
     * Parts of the home-screen reply, read directly by MainActivity.
     */
    public MeadowList custFarms;
    public boolean isShow;
    public int tasknum;
    public int myCattleNum;
    public List<PermissionCodesBean> permissionCodes;
    public List<CollectiveFirmBean> custInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPasture() {
        return pasture;
    }

    public void setPasture(String pasture) {
        this.pasture = pasture;
    }

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
