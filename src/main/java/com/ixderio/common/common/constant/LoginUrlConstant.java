/*
 * Lists relative server paths for captcha, login, user, organization, role and dictionary
 * requests, plus two port suffixes. None of the paths carries a host or a leading slash, so a
 * caller must put a base address in front. Which port goes with which path is not fixed here.
 */
package com.ixderio.common.common.constant;

/**
 * 关于url写在这里，没有baseurl的
 *
 */

public interface LoginUrlConstant {
    String SERVICE_ROOT_URL = "";
    /**
     * 服务端口
     */
    String PORT_AUTHENTICATION = ":8899/";
    /**
     * Both ports begin with a colon and end with a slash, so a host, a port and a path join
     * directly. For example, host + ":8899/" + "agcloud-sso/captcha/get" leaves exactly one slash
     * before the path.
     */
    String PORT_OPUS_REST = ":7080/";

    /**
     * 认证部分
     */

    /**
     * 获取验证码
     */
    String CAPTCHA_GET = "agcloud-sso/captcha/get";
    /**
     * 获取验证码
     */
    String YHPC_CAPTCHA_GET = "captcha/get";
    /**
     * 校验验证码
     */
    String CAPTCHA_CHECK = "agcloud-sso/captcha/check";
    /**
     * 校验验证码
     */
    String YHPC_CAPTCHA_CHECK = "captcha/check";



    /**
     * 单点认证，登录
     */
    String AW_SSO_GET_AUTHENTICATION = "opus-front-sso/authentication/form";

    /**
     * 获取用户信息
     */
    String SSO_GET_USER_INFO = "opus-admin/rest/opus/om/getOpuOmUserInfoByUserId.do";

    /**
     * 获取用户的组织
     */
    String SSO_GET_USER_ORG = "opus-admin/rest/opus/om/listOpuOmUserOrg.do";

    /**
     *
     * 获取用户查询组织 在获取部门列表之前需要调用的接口
     */
    String SSO_GET_USER_ORG_BEFORE="opus-front-sso/authentication/org/listOpuOmUserOrg";

    /**
     * 获取用户的角色
     */
    String GET_USER_ROLES = "common/listRoleByUserId";
    /**
     * 获取所有字典
     */
    String AW_GET_ALL_DICTS = "common/listTypes";
    /**
     * 根据字典类型获取对应的字典类型下的字典项
     */
    String AW_GET_DICTITEM_BY_TYPECODE = "common/lgetItemsByTypeCode";
    /**
     * 根据字典类型获取对应的字典类型下的字典项树结构
     */
    String AW_GET_DICTTREEITEM_BY_TYPECODE = "common/getItemTreeByTypeCode";
    /**
     * 获取用户信息
     */
    String AC_GET_USERINFODETAIL = "common/getUserInfoForLoginUser";
    /**
     * 更新用户信息
     */
    @Deprecated
    String AC_POST_USERINFO_UPDATE = "common/updateUserInfoByUserId";

}
