// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.net.model.ApiResult
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.net.model;

/**
 * The server's reply envelope {"success", "code", "message", "data"} (plus paging), filled by
 * Gson from the field names or by the repositories through the setters.
 */
public class ApiResult<T> {

    private boolean success;
    private int code;
    private String message;
    private T data;
    private PageInfo pageInfo;

    /** Copies this reply's outcome (success, code, message, data, paging) into target. */
    @SuppressWarnings("unchecked")
    public void passResult(ApiResult target) {
        target.success = success;
        target.code = code;
        target.message = message;
        target.data = data;
        target.pageInfo = pageInfo;
    }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public PageInfo getPageInfo() { return pageInfo; }
    public void setPageInfo(PageInfo pageInfo) { this.pageInfo = pageInfo; }
}
