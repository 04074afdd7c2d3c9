/*
 * Declares the storage operations the app uses for tasks, task farms, cattle, farms, load cars,
 * offline and look-cattles records, drug items and vaccines. Only signatures are given here; how
 * records are stored and matched is up to the implementation. Callers depend on these parameter
 * lists, for example on which operations take a task id together with a farm id or car id.
 */
package com.android.meadow.app.dao;

import com.android.meadow.app.antiepidemic.VaccineItem;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.app.data.DrugItem;
import com.android.meadow.app.data.MeadowList;

import java.util.List;

public interface IDao {

    void addTask(final String taskId,final int num, final int shippedQuantity, final String terminiFarm);
    /**
     * Unlike addTask, this also takes the farm's id and name.
     */
    void addTaskFarm(final String taskId,final String cattleFarmId,final String cattleFarmName, final int num, final int shippedQuantity, final String terminiFarm);
    void delTaskTable(final String taskId);
    void delTaskTableTable();
    boolean isTaskExistTable(final String taskId);
    boolean isCattleExist(final String RFID,final String taskId);
    /**
     * Takes a task id, a car id and a count together.
     */
    void updateTaskCarIdNum(final String taskId,final String CarId,final int num);

    void updateShippedQuantity(final String taskId,final int shippedQuantity);

    void updateaskCattleFarm(final String taskId,final String cattleFarmId);

    void updateaskCattleFarmShippedQuantity(final String taskId,final String cattleFarmId,final int shippedQuantity);

    void updateaskCattleFarmName(final String taskId,final String cattleFarmId,final String cattleFarmName);

    String getTaskCattleFarmName(final String taskId,final String cattleFarmId);


    String getTaskCattleFarmNum(final String taskId, final String cattleFarmId);

    /**
     * Despite its name, this lookup takes a task id and a car id, not a farm id.
     */
    List<CattleBean> getTaskCattleFarmList(final String taskId, final String CarId);

    List<CattleBean> getTaskCattleList(final String taskId);
    List<CattleBean> getTaskCarIdCattleList(final String taskId, final String CarId);

    int getTaskCattleFarmShippedQuantity(final String taskId,final String cattleFarmId);

    int getShippedQuantity(final String taskId);

    String getTerminiFarm(final String taskId);



    void addCattleFarmList(final MeadowList cattleFarmList);

    MeadowList getCattleFarmList();



    void delCattleFarmTable();

    void delLoadCarTableTable();

    void delCattleTable();

    void addCattle(final CattleBean bean);

    void addLoadCar(final LoadCarBean mLoadCar);
    List<LoadCarBean> getLoadCarList(final String taskId);
    void deteleLoadCar(final String carId);
    void deteleSingleLoadCar(final String taskId,final String carId);

    void deleteCattle(final String rfid);


    /**
     * Declared as a separate call, so releasing the database is left to the caller.
     */
    void closeDb();

    List<CattleBean> getCattleList();

    void addOffLine(final OffLineBean bean);

    void updateOffLineNum(final String id,final int offLineNum);

    void deleteOffLine(final String id);

    List<OffLineBean> getOffLineList();

    void addLookCattles(final OffLineBean bean);

    void updateLookCattlesNum(final String id,final int offLineNum);

    void deleteLookCattles(final String id);

    int getNum(final String id);

    List<OffLineBean> getLookCattlesList();

    void addDrugItem(final DrugItem drugItem);

    /**
     * No-argument form; the overload below narrows the list by drug name and category.
     */
    List<DrugItem> getDrugItemList();


    /**
     * Deletion takes both an id and a drug name, not the id alone.
     */
    void deleteDrugItem(final String id,final String drugName);



    void upDrugItem(final DrugItem drugItem);

    List<DrugItem> getDrugItemList(final String drugName,final String category);


    void addVaccine(final VaccineItem vaccineItem);


    void deleteVaccine(final String id);

    List<VaccineItem> getVaccineList();
}
