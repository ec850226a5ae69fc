/*
 * Pairs a leader name with a telephone string. The no-argument constructor leaves both null for
 * filling through setters, while the two-argument constructor sets both at once.
 */
package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

public class LeaderBean implements Serializable {
    private String leader;
    private String tel;

    public LeaderBean() {
    }

    public LeaderBean(String leader, String tel) {
        this.leader = leader;
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public String getLeader() {
        return leader;
    }


    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
