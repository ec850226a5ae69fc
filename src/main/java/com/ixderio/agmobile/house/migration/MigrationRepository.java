/*
 * Moves data from the old directory layout to the new one. Task migration walks the old photo
 * tree, copies each photo under the current user's task directory, then rewrites the stored file
 * path of every photo row of each affected task; map migration only copies files. Each step
 * catches its own exceptions and reports through the success flag of an ApiResult, so the
 * observables normally emit one result instead of an error.
 */
package com.ixderio.agmobile.house.migration;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.offline.model.PhotoLocalBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理数据迁移的逻辑
 */
public class MigrationRepository {

    private String originalPhotoPath = TaskConstant.PHOTO_ORIGINAL_PATH;
    private String originalMapPath = TaskConstant.BASE_MAP_ORIGINAL_PATH ;

    private PhotoLocalDataSource photoDataSource;

    /**
     * Read once at construction from the current user. Both the copy destination and the new
     * database path include it.
     */
    private String loginName;


    public MigrationRepository(){
        photoDataSource = new PhotoLocalDataSource();
        loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
    }

    /**
     * 将旧版的任务相片迁移到新位置,并更新数据库
     */
    Observable<ApiResult<String>> migrateTaskData(){
        // Copying runs on io, and updatePhotoPaths, with its database writes, runs there too.
        // observeOn then delivers the result on the main thread. The copy has to come first so the
        // updated paths point at files that exist.
        return Observable.just("")
                .map(this::copyTaskFiles)
                .map(this::updatePhotoPaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将文件复制到新位置
     */
    private ApiResult copyTaskFiles(String s) throws Exception{
        // Data is set only when every copy succeeds, and updatePhotoPaths treats missing data as
        // failure.
        ApiResult<List<MigrationBean>> result = new ApiResult<>();

        try{
            File originalDir = new File(originalPhotoPath);
            File[] taskFiles = originalDir.listFiles();
            List<MigrationBean> migrationBeans = new ArrayList<>();
            // Expects exactly four levels below the old root: task ID, bh, group ID, then photo
            // files. listFiles returns null for a path that is not a directory, so a missing root
            // or a plain file at an inner level throws here, and the catch reports failure before
            // any copy starts.
            for (File task : taskFiles) {
                File[] bhFiles = task.listFiles();
                for (File bh : bhFiles) {
                    File[] groupIdFile = bh.listFiles();
                    for (File groupId : groupIdFile) {
                        File[] photFiles = groupId.listFiles();
                        for (File photo : photFiles) {
                            MigrationBean bean = new MigrationBean();
                            bean.setTaskId(task.getName());
                            bean.setBh(bh.getName());
                            bean.setPath(photo.getAbsolutePath());
                            bean.setGroupId(groupId.getName());
                            bean.setName(photo.getName());
                            migrationBeans.add(bean);
                        }
                    }
                }
            }

            for (MigrationBean bean : migrationBeans) {
                // For task T1, bh B2, group G3 and photo a.jpg, the destination is the formatted
                // user task path followed by /T1/照片/B2/G3/a.jpg.
                String destination = String.format(TaskConstant.TASK_DATA_PATH, loginName) +
                        "/" +
                        bean.getTaskId() +
                        "/照片/" +
                        bean.getBh() +
                        "/" +
                        bean.getGroupId() +
                        "/" + bean.getName();

                // A copy that throws stops the loop with the earlier copies already written, and
                // the result is marked as failed.
                AMFileOpUtil.copyFile(bean.getPath(), destination);
            }

            result.setSuccess(true);
            result.setData(migrationBeans);
        }catch (Exception e){
            result.setSuccess(false);
        }


        return result;
    }

    /**
     * 将转移后的相片信息更新到数据库中,修改文件路径
     */
    private ApiResult<String> updatePhotoPaths(ApiResult result) throws Exception{

        ApiResult<String> apiResult = new ApiResult<>();
        try{
            if(result.isSuccess() && result.getData() != null){
                List<MigrationBean> beans = (List<MigrationBean>)result.getData();

                // There is one bean per photo, and each bean queries by its task ID alone, so a
                // task with n photos has all its rows rewritten n times with the same path.
                for (MigrationBean task : beans) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("taskId", task.getTaskId());

                    List<PhotoLocalBean> photoBeans = photoDataSource.getPhotoBeansByGroupId(params);

                    for (PhotoLocalBean photoBeanEntity : photoBeans) {
                        // The new path is built from the row's own task ID, bh, group ID and file
                        // name plus the login name, not from the bean's copy destination.
                        photoBeanEntity.setFilePath(String.format(
                                TaskConstant.PHOTO_PATH,
                                loginName,
                                photoBeanEntity.getTaskId(),
                                photoBeanEntity.getBh(),
                                photoBeanEntity.getGroupId(),
                                photoBeanEntity.getFileName()));

                        photoDataSource.savePhotoBean(photoBeanEntity);
                    }
                }
                apiResult.setSuccess(true);
            }else{
                apiResult.setSuccess(false);
            }
        }catch (Exception e){
            apiResult.setSuccess(false);
        }

        return apiResult;
    }

    /**
     * 将旧版的离线地图复制到新位置
     */
    Observable<ApiResult<String>> migrateMapData(){
        // Unlike task migration, no database rows are updated, so only the file copy decides
        // success.
        return Observable.just("")
                .map(this::copyMapFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Walks two levels, group directories and then files, and copies each file to BASE_MAP_PATH +
     * "/" + group + "/" + file; for group g1 and file f.map this gives BASE_MAP_PATH/g1/f.map. The
     * destination has no login name, and a null listing at either level throws and is reported as
     * failure.
     */
    private ApiResult<String> copyMapFiles(String s) throws Exception{
        ApiResult<String> result = new ApiResult<>();
        try{
            File originalDir = new File(originalMapPath);
            File[] groups = originalDir.listFiles();
            List<MigrationBean> beans = new ArrayList<>();
            for (File group : groups) {
                File[] files = group.listFiles();
                for (File file : files) {
                    MigrationBean bean = new MigrationBean();
                    bean.setDirName(group.getName());
                    bean.setName(file.getName());
                    bean.setPath(file.getAbsolutePath());
                    beans.add(bean);
                }
            }

            for (MigrationBean bean : beans) {
                String destination = TaskConstant.BASE_MAP_PATH + "/" + bean.getDirName() + "/" + bean.getName();
                AMFileOpUtil.copyFile(bean.getPath(), destination);
            }
            result.setSuccess(true);
        }catch (Exception e){
            result.setSuccess(false);
        }

        return result;
    }
}
