/*
 * Reports whether old-layout photo and map data remain. DataMigrationActivity uses this to label
 * its rows and to decide whether to offer a migration.
 */
package com.ixderio.agmobile.house.migration;

import com.ixderio.common.common.constant.TaskConstant;

import java.io.File;

/**
 * 处理数据迁移的逻辑
 */
public class MigrationUtils {

    public static final String originalPhotoPath = TaskConstant.PHOTO_ORIGINAL_PATH;
    public static final String originalMapPath = TaskConstant.BASE_MAP_ORIGINAL_PATH ;


    /**
     * 查询是否存在旧版的离线相片数据
     */
    public static boolean isOriginalDataExists(){
        // Returns true only when the path exists and lists at least one entry. A path that is a
        // plain file lists as null and counts as absent, and so does an empty directory.
        File file = new File(originalPhotoPath);
        if(file.exists()){
            File[] files = file.listFiles();
            if(files != null && files.length > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 查询是否存在旧版的离线地图数据
     */
    public static boolean isOriginalMapExists(){
        File originalDir = new File(originalMapPath);
        if(originalDir.exists()){
            File[] groups = originalDir.listFiles();
            if(groups != null && groups.length > 0){
                return true;
            }
        }
        return false;
    }

}
