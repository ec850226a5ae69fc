/*
 * Turns the current user's role list into one display string. getRoleName keeps the stored name of
 * roles whose code contains a listed key and concatenates all other codes into one string. It
 * hands that string to toRoleLabel, which matches its substrings to category labels with a scope
 * suffix in parentheses. The pieces are joined with commas, and a null role list gives 其他角色.
 */
package com.ixderio.common.mine.source;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.Role;
import com.ixderio.agmobile.common.lib.validate.StringUtil;

import io.realm.RealmList;

/**
 * 登录角色对应表
 */

public class RoleUtil {

    /**
     * There are three outcomes. A null role list gives 其他角色. An empty list, or one where every
     * entry lacks a name or code, gives an empty string. Otherwise the result is comma-joined
     * labels.
     */
    public static String getRoleName() {
        RealmList<Role> role = LoginManager.getInstance().getCurrentUser().getRole();
        StringBuilder builder = new StringBuilder();
        StringBuilder otherCodes = new StringBuilder();
        if (role != null) {
            for (Role roleBean : role) {
                // Entries with a null reference, an empty name or an empty code are skipped and
                // add nothing to either builder.
                if (roleBean != null && !StringUtil.isEmpty(roleBean.getOrgRoleName()) && !StringUtil.isEmpty(roleBean.getOrgRoleCode())) {
                    // Codes containing any of these keys show their stored name directly. All
                    // other codes are appended to otherCodes with no separator, so toRoleLabel sees
                    // one joined string such as admin-housecheck-road, which yields
                    // 行政管理员(房屋),核查员(道路).
                    if (roleBean.getOrgRoleCode().contains("yhpcadmgr")
                            || roleBean.getOrgRoleCode().contains("yhpcchk")
                            || roleBean.getOrgRoleCode().contains("screen")
                            || roleBean.getOrgRoleCode().contains("yhpcqc")
                            || roleBean.getOrgRoleCode().contains("paichaguanli")
                            || roleBean.getOrgRoleCode().contains("htksurvey-house")
                            || roleBean.getOrgRoleCode().contains("yhpcordinary")
                            || roleBean.getOrgRoleCode().contains("ordinaryd-dpdt")
                            || roleBean.getOrgRoleCode().contains("admind-dpdt")
                            || roleBean.getOrgRoleCode().contains("districtd-dpdt")
                            || roleBean.getOrgRoleCode().contains("surveyd-dpdt")) {
                        // A comma goes only between items, never before the first.
                        if (builder.length() > 0)
                            builder.append(",");
                        builder.append(roleBean.getOrgRoleName());
                    } else {
                        otherCodes.append(roleBean.getOrgRoleCode());
                    }
                }
            }
            // The label from toRoleLabel is appended whenever otherCodes has text, even if that
            // label comes back empty.
            if (otherCodes.length() > 0) {
                if (builder.length() > 0)
                    builder.append(",");
                // toRoleLabel scans the joined string once, so several such roles produce one
                // combined set of labels rather than one call per role.
                builder.append(toRoleLabel(otherCodes.toString()));
            }
        } else {
            // Only a null list reaches this branch; an empty list falls through with nothing
            // appended.
            builder.append("其他角色");
        }
        return builder.toString();
    }

    // 根据拼接的角色编码生成角色名称
    private static String toRoleLabel(String roleCode) {
        // Each category check below runs on its own against the same string, so one input can add
        // several labels. Each label is added with a leading comma that is stripped at the end.
        try {
            String label = "";
            if (roleCode != null) {
                if (roleCode.contains("admin")) {
                    // admin-role gives the bare label with no scope suffix, and the admin scope
                    // checks are skipped.
                    if (roleCode.contains("admin-role")) {
                        label += "," + "行政管理员";
                    } else {
                        String roleName = "行政管理员";
                        String houseName = "";
                        if (roleCode.contains("admin-house"))
                            houseName += "、房屋";

                        if (roleCode.contains("admin-road"))
                            houseName = houseName + "、道路";

                        if (roleCode.contains("admin-bridge"))
                            houseName = houseName + "、桥梁";

                        if (roleCode.contains("admin-water"))
                            houseName = houseName + "、供水";

                        // Worked example: admin-house plus admin-road gives houseName 、房屋、道路.
                        // substring(1) drops the first separator, yielding 行政管理员(房屋、道路). With no
                        // scope match, the bare 行政管理员 is kept.
                        if (houseName.length() > 0) {
                            roleName = ("行政管理员" + "(") + (houseName.substring(1) + ")");
                        }
                        label += "," + roleName;
                    }
                }
                // Unlike admin, this block and the five that follow let a -role suffix override
                // the scopes, giving all four in parentheses.
                if (roleCode.contains("district")) {
                    String roleName = "管理员";
                    String houseName = "";
                    if (roleCode.contains("district-house"))
                        houseName += "、房屋";

                    if (roleCode.contains("district-road"))
                        houseName = houseName + "、道路";

                    if (roleCode.contains("district-bridge"))
                        houseName = houseName + "、桥梁";

                    if (roleCode.contains("district-water"))
                        houseName = houseName + "、供水";

                    // This replaces any scopes found above, so district-role always yields
                    // 管理员(房屋、道路、桥梁、供水).
                    if (roleCode.contains("district-role"))
                        houseName = "、房屋、道路、桥梁、供水";

                    if (houseName.length() > 0) {
                        roleName = ("管理员" + "(") + (houseName.substring(1) + ")");
                    }
                    label += "," + roleName;
                }

                if (roleCode.contains("htksurvey")) {
                    String roleName = "回头看操作员";
                    String houseName = "";
                    if (roleCode.contains("htksurvey-house"))
                        houseName += "、房屋";
                    if (roleCode.contains("htksurvey-road"))
                        houseName = houseName + "、道路";
                    if (roleCode.contains("htksurvey-bridge"))
                        houseName = houseName + "、桥梁";
                    if (roleCode.contains("htksurvey-water"))
                        houseName = houseName + "、供水";
                    if (roleCode.contains("htksurvey-role"))
                        houseName = "、房屋、道路、桥梁、供水";
                    if (houseName.length() > 0) {
                        roleName = ("回头看操作员" + "(") + (houseName.substring(1) + ")");
                    }
                    label += "," + roleName;

                }
                // Matching is by substring, so htksurvey-road also contains survey-road and adds
                // both 回头看操作员(道路) and 调查员(道路).
                if (roleCode.contains("survey")) {
                    String roleName = "调查员";
                    String houseName = "";
                    if (roleCode.contains("survey-house"))
                        houseName += "、房屋";
                    if (roleCode.contains("survey-road"))
                        houseName = houseName + "、道路";
                    if (roleCode.contains("survey-bridge"))
                        houseName = houseName + "、桥梁";
                    if (roleCode.contains("survey-water"))
                        houseName = houseName + "、供水";
                    if (roleCode.contains("survey-role"))
                        houseName = "、房屋、道路、桥梁、供水";
                    if (houseName.length() > 0) {
                        roleName = ("调查员" + "(") + (houseName.substring(1) + ")");
                    }
                    label += "," + roleName;
                }
                // Labels come out in this fixed block order, not in the order the codes appear.
                // For example, check-houseordinary-road yields 普通用户(道路),核查员(房屋).
                if (roleCode.contains("ordinary")) {
                    String roleName = "普通用户";
                    String houseName = "";
                    if (roleCode.contains("ordinary-house"))
                        houseName += "、房屋";

                    if (roleCode.contains("ordinary-road"))
                        houseName = houseName + "、道路";

                    if (roleCode.contains("ordinary-bridge"))
                        houseName = houseName + "、桥梁";

                    if (roleCode.contains("ordinary-water"))
                        houseName = houseName + "、供水";
                    if (roleCode.contains("ordinary-role"))
                        houseName = "、房屋、道路、桥梁、供水";
                    if (houseName.length() > 0) {
                        roleName = ("普通用户" + "(") + (houseName.substring(1) + ")");
                    }
                    label += "," + roleName;
                }
                if (roleCode.contains("check")) {
                    String roleName = "核查员";
                    String houseName = "";
                    if (roleCode.contains("check-house"))
                        houseName += "、房屋";

                    if (roleCode.contains("check-road"))
                        houseName = houseName + "、道路";

                    if (roleCode.contains("check-bridge"))
                        houseName = houseName + "、桥梁";

                    if (roleCode.contains("check-water"))
                        houseName = houseName + "、供水";
                    if (roleCode.contains("check-role"))
                        houseName = "、房屋、道路、桥梁、供水";
                    if (houseName.length() > 0) {
                        roleName = ("核查员" + "(") + (houseName.substring(1) + ")");
                    }
                    label += "," + roleName;
                }
                // qc is the shortest key here, so it matches wherever those two letters sit side
                // by side anywhere in the joined codes.
                if (roleCode.contains("qc")) {
                    String roleName = "检核员";
                    String houseName = "";
                    if (roleCode.contains("qc-house"))
                        houseName += "、房屋";
                    if (roleCode.contains("qc-road"))
                        houseName = houseName + "、道路";
                    if (roleCode.contains("qc-bridge"))
                        houseName = houseName + "、桥梁";
                    if (roleCode.contains("qc-water"))
                        houseName = houseName + "、供水";
                    if (roleCode.contains("qc-role"))
                        houseName = "、房屋、道路、桥梁、供水";
                    if (houseName.length() > 0) {
                        roleName = ("检核员" + "(") + (houseName.substring(1) + ")");
                    }
                    label += "," + roleName;
                }

                // When no category matched, label stays empty and the empty string is returned,
                // not 其他角色.
                if (label.length() > 0) {
                    label = label.substring(1);
                }
                return label;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only for a null input or when an exception was thrown above.
        return "其他角色";
    }
}
