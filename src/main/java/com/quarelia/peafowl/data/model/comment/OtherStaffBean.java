/*
 * Holds one staff record as a flat, mutable bag of values, with a public get/set pair for every
 * field and no other logic. Most fields are typed Object, so callers must cast whatever value was
 * stored. The exceptions are id, staffId, staffName, storeId, fans and the three opinion counts,
 * which are String, and the two boolean flags. Setters store the argument reference unchanged and
 * getters hand back that same reference, so nothing is validated, copied or converted.
 * StaffCommentBean keeps a list of these instances in its others field, and being Serializable
 * lets the record go along when that bean is serialized.
 */
package com.quarelia.peafowl.data.model.comment;

import java.io.Serializable;

/**
 * 选择其他人Model
 */
public class OtherStaffBean implements Serializable{
    /**
     * All fields start as null, or false for the two booleans, until a setter runs, because no
     * explicit constructor or initializer assigns them. None is transient, so default Java
     * serialization writes each one. Any value put into an Object field must itself be
     * Serializable, or writeObject fails with NotSerializableException.
     */
    private Object createTime;
    /**
     * No serialVersionUID is declared, so the runtime computes one from the class's fields and
     * methods. Adding, removing or retyping any field here changes it, and objects serialized
     * before such a change then fail to deserialize with InvalidClassException.
     */
    private Object updateTime;
    private Object sortOrder;
    private Object operateUser;
    private Object operateUserName;
    private Object status;
    private Object orderBy;
    private Object dataSource;

    /**
     * Only these identifiers and staffName, fans and the opinion counts are typed String, so
     * reading them needs no cast. Every Object field needs one, for example (String)
     * getStaffPhoneNo(), which throws ClassCastException if something other than a String was
     * stored.
     */
    private String id;
    private String staffId;
    private Object staffJobNumber;
    private String staffName;
    private String storeId;
    private Object inStoreId;
    private Object deptId;
    private Object staffSex;
    private Object staffJobId;
    /**
     * Numbered siblings such as staffJobId1 and status1 are independent fields with their own
     * accessors, so setting one never touches the unnumbered field of the same stem.
     */
    private Object staffJobId1;
    private Object status1;
    private Object staffAge;
    private Object staffPhoneNo;
    private Object staffIdNumber;
    private Object staffBirthday;
    private Object staffEmail;
    private Object staffContacts;
    private Object staffAddress;
    private Object seniority;
    private Object staffHobby;
    private Object staffEducation;
    private Object staffHonor;
    private Object staffConstellation;
    private Object staffPhoto;
    private Object curriculumVitae;
    private Object staffLoginName;
    private Object staffLoginPassword;
    private Object staffLastLoginTime;
    private Object staffLoginIp;
    private Object remark;
    private Object roles;
    private Object staffType;
    private Object staffJobLevelId;
    private Object companyId;
    private Object adminType;
    private Object activity;
    private Object pinyinKeyWorkds;
    private Object storeStaffNo;
    private Object showImage;
    /**
     * The score values are held as Object rather than a numeric type, so arithmetic needs a cast
     * such as ((Number) getScore()).doubleValue(). That throws ClassCastException if a String was
     * stored and NullPointerException if nothing was.
     */
    private Object score;
    private Object technologyScore;
    private Object serviceScore;
    private Object timeScore;
    private Object bloodType;
    private Object entryTime;

    /**
     * Named with the is prefix because the field is a primitive boolean, so JavaBean introspection
     * exposes it as property wasFollowed. The method sits above its field, which Java allows
     * because member order inside a class has no effect on lookup.
     */
    public boolean isWasFollowed() {
        return wasFollowed;
    }

    /**
     * Overwrites the flag without any check. There is no way to return it to an unset state, since
     * false is both the default and an ordinary value.
     */
    public void setWasFollowed(boolean wasFollowed) {
        this.wasFollowed = wasFollowed;
    }

    private Object positionLevelName;
    /**
     * Primitive boolean, so an instance built without calling setWasFollowed reads false rather
     * than null.
     */
    private boolean wasFollowed;
    private Object positionLevel;
    private Object positionTypeId;
    private Object nickName;
    private Object registry;
    private Object school;
    private Object hrNumber;
    private Object attenceNmuber;
    private Object bankName;
    private Object bankNo;
    private Object endDate;
    private Object signDate;
    /**
     * The is prefix stays inside the property name: getIsSafe minus get leaves IsSafe, and
     * lowering the first letter yields property isSafe, not safe.
     */
    private Object isSafe;
    private Object leaveReason;
    private Object jobChannel;
    private Object expenseRecord;
    private Object rewardRecord;
    private Object servicePrice;
    private Object staffUniqueId;
    private Object maritalStatus;
    private Object wage;
    private Object storeName;
    private Object storeType;
    /**
     * The underscore name carries through to the accessors. getEnable_terminal_bind minus get
     * gives Enable_terminal_bind, and lowering the first character gives property
     * enable_terminal_bind, so tools matching by bean property see that exact spelling.
     */
    private Object enable_terminal_bind;
    private Object deptName;
    private Object jobName;
    private Object jobName1;
    private Object storeAddress;
    private String fans;
    private Object statusName;
    private Object positionName;
    private Object managerStatus;
    /**
     * Collection-like values here are held only as Object, and whatever container is stored is
     * shared. A caller that mutates the object returned by getPositionList, getDeptList or the
     * store lists changes what every other holder of this bean sees.
     */
    private Object positionList;
    private Object positionList1;
    private Object positionList2;
    private Object deptList;
    private Object activeStoreList;
    private Object allStoreList;
    /**
     * Like wasFollowed, a primitive that reads false until setCanOutStore(true) is called.
     */
    private boolean canOutStore;
    private Object selectJob;
    private Object category;
    private Object storePhone;
    private Object position;
    private Object baseCategoryId;
    private Object categoryId;
    private Object isActive;
    private Object lastPerformanceTime;
    /**
     * orderCount and reserveCount are Object while the opinion counts below are String, so the
     * same kind of count needs different handling depending on which field it comes from.
     */
    private Object orderCount;
    private Object qqnumber;
    private Object reserveCount;
    private Object noReserveDate;
    private Object staffWeekend;
    /**
     * Counts are held as text and nothing in this class converts them, so a caller needing a
     * number must parse them. Integer.parseInt throws NumberFormatException on null, an empty
     * string or text such as 12a, and null is what comes back when the setter was never called.
     */
    private String greatOpinionCount;
    private String decentOpinionCount;
    private String badOpinionCount;


    /**
     * Returns the stored reference as-is, or null if setCreateTime was never called. The declared
     * type gives no hint of the runtime class, so callers must check with instanceof or risk a
     * ClassCastException when casting.
     */
    public Object getCreateTime() {
        return createTime;
    }

    /**
     * Accepts any object, including null, which simply clears the value. There is no range or
     * format check, and the caller keeps a live reference to what it passed in.
     */
    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Object sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Object getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(Object operateUser) {
        this.operateUser = operateUser;
    }

    public Object getOperateUserName() {
        return operateUserName;
    }

    public void setOperateUserName(Object operateUserName) {
        this.operateUserName = operateUserName;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Object orderBy) {
        this.orderBy = orderBy;
    }

    public Object getDataSource() {
        return dataSource;
    }

    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns the String exactly as last set, or null before that, with no trimming or empty
     * check.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaffId() {
        return staffId;
    }

    /**
     * id and staffId are separate fields, so setting one leaves the other unchanged and code that
     * needs both must set both.
     */
    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public Object getStaffJobNumber() {
        return staffJobNumber;
    }

    public void setStaffJobNumber(Object staffJobNumber) {
        this.staffJobNumber = staffJobNumber;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        // No null or empty check is made, so any display path must handle a null name itself.
        this.staffName = staffName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Object getInStoreId() {
        return inStoreId;
    }

    public void setInStoreId(Object inStoreId) {
        this.inStoreId = inStoreId;
    }

    public Object getDeptId() {
        return deptId;
    }

    public void setDeptId(Object deptId) {
        this.deptId = deptId;
    }

    public Object getStaffSex() {
        return staffSex;
    }

    public void setStaffSex(Object staffSex) {
        this.staffSex = staffSex;
    }

    public Object getStaffJobId() {
        return staffJobId;
    }

    public void setStaffJobId(Object staffJobId) {
        this.staffJobId = staffJobId;
    }

    public Object getStaffJobId1() {
        return staffJobId1;
    }

    public void setStaffJobId1(Object staffJobId1) {
        this.staffJobId1 = staffJobId1;
    }

    public Object getStatus1() {
        return status1;
    }

    public void setStatus1(Object status1) {
        this.status1 = status1;
    }

    public Object getStaffAge() {
        return staffAge;
    }

    public void setStaffAge(Object staffAge) {
        this.staffAge = staffAge;
    }

    public Object getStaffPhoneNo() {
        return staffPhoneNo;
    }

    public void setStaffPhoneNo(Object staffPhoneNo) {
        this.staffPhoneNo = staffPhoneNo;
    }

    public Object getStaffIdNumber() {
        return staffIdNumber;
    }

    public void setStaffIdNumber(Object staffIdNumber) {
        this.staffIdNumber = staffIdNumber;
    }

    public Object getStaffBirthday() {
        return staffBirthday;
    }

    public void setStaffBirthday(Object staffBirthday) {
        this.staffBirthday = staffBirthday;
    }

    public Object getStaffEmail() {
        return staffEmail;
    }

    public void setStaffEmail(Object staffEmail) {
        this.staffEmail = staffEmail;
    }

    public Object getStaffContacts() {
        return staffContacts;
    }

    public void setStaffContacts(Object staffContacts) {
        this.staffContacts = staffContacts;
    }

    public Object getStaffAddress() {
        return staffAddress;
    }

    public void setStaffAddress(Object staffAddress) {
        this.staffAddress = staffAddress;
    }

    public Object getSeniority() {
        return seniority;
    }

    public void setSeniority(Object seniority) {
        this.seniority = seniority;
    }

    public Object getStaffHobby() {
        return staffHobby;
    }

    public void setStaffHobby(Object staffHobby) {
        this.staffHobby = staffHobby;
    }

    public Object getStaffEducation() {
        return staffEducation;
    }

    public void setStaffEducation(Object staffEducation) {
        this.staffEducation = staffEducation;
    }

    public Object getStaffHonor() {
        return staffHonor;
    }

    public void setStaffHonor(Object staffHonor) {
        this.staffHonor = staffHonor;
    }

    public Object getStaffConstellation() {
        return staffConstellation;
    }

    public void setStaffConstellation(Object staffConstellation) {
        this.staffConstellation = staffConstellation;
    }

    public Object getStaffPhoto() {
        return staffPhoto;
    }

    public void setStaffPhoto(Object staffPhoto) {
        this.staffPhoto = staffPhoto;
    }

    public Object getCurriculumVitae() {
        return curriculumVitae;
    }

    public void setCurriculumVitae(Object curriculumVitae) {
        this.curriculumVitae = curriculumVitae;
    }

    public Object getStaffLoginName() {
        return staffLoginName;
    }

    public void setStaffLoginName(Object staffLoginName) {
        this.staffLoginName = staffLoginName;
    }

    public Object getStaffLoginPassword() {
        return staffLoginPassword;
    }

    public void setStaffLoginPassword(Object staffLoginPassword) {
        this.staffLoginPassword = staffLoginPassword;
    }

    public Object getStaffLastLoginTime() {
        return staffLastLoginTime;
    }

    public void setStaffLastLoginTime(Object staffLastLoginTime) {
        this.staffLastLoginTime = staffLastLoginTime;
    }

    public Object getStaffLoginIp() {
        return staffLoginIp;
    }

    public void setStaffLoginIp(Object staffLoginIp) {
        this.staffLoginIp = staffLoginIp;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    /**
     * roles is stored as a single Object, and any collection placed here is returned by reference
     * like the list fields.
     */
    public Object getRoles() {
        return roles;
    }

    public void setRoles(Object roles) {
        this.roles = roles;
    }

    public Object getStaffType() {
        return staffType;
    }

    public void setStaffType(Object staffType) {
        this.staffType = staffType;
    }

    public Object getStaffJobLevelId() {
        return staffJobLevelId;
    }

    public void setStaffJobLevelId(Object staffJobLevelId) {
        this.staffJobLevelId = staffJobLevelId;
    }

    public Object getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }

    public Object getAdminType() {
        return adminType;
    }

    public void setAdminType(Object adminType) {
        this.adminType = adminType;
    }

    public Object getActivity() {
        return activity;
    }

    public void setActivity(Object activity) {
        this.activity = activity;
    }

    /**
     * Accessor names copy the field spelling letter for letter, so the bean property is
     * pinyinKeyWorkds. Renaming either side breaks the pairing that property-based tools rely on.
     */
    public Object getPinyinKeyWorkds() {
        return pinyinKeyWorkds;
    }

    public void setPinyinKeyWorkds(Object pinyinKeyWorkds) {
        this.pinyinKeyWorkds = pinyinKeyWorkds;
    }

    public Object getStoreStaffNo() {
        return storeStaffNo;
    }

    public void setStoreStaffNo(Object storeStaffNo) {
        this.storeStaffNo = storeStaffNo;
    }

    public Object getShowImage() {
        return showImage;
    }

    public void setShowImage(Object showImage) {
        this.showImage = showImage;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getTechnologyScore() {
        return technologyScore;
    }

    public void setTechnologyScore(Object technologyScore) {
        this.technologyScore = technologyScore;
    }

    public Object getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(Object serviceScore) {
        this.serviceScore = serviceScore;
    }

    public Object getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(Object timeScore) {
        this.timeScore = timeScore;
    }

    public Object getBloodType() {
        return bloodType;
    }

    public void setBloodType(Object bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * Time values such as entryTime are untyped here, so the bean does no parsing. Whatever form
     * was set, whether a string, a number or a date object, comes back unchanged.
     */
    public Object getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(Object entryTime) {
        this.entryTime = entryTime;
    }

    public Object getPositionLevel() {
        return positionLevel;
    }

    public void setPositionLevel(Object positionLevel) {
        this.positionLevel = positionLevel;
    }

    public Object getPositionTypeId() {
        return positionTypeId;
    }

    public void setPositionTypeId(Object positionTypeId) {
        this.positionTypeId = positionTypeId;
    }

    public Object getNickName() {
        return nickName;
    }

    public void setNickName(Object nickName) {
        this.nickName = nickName;
    }

    public Object getRegistry() {
        return registry;
    }

    public void setRegistry(Object registry) {
        this.registry = registry;
    }

    public Object getSchool() {
        return school;
    }

    public void setSchool(Object school) {
        this.school = school;
    }

    /**
     * Introspection yields property hrNumber: only the H is lowered, since the second letter r is
     * already lower case.
     */
    public Object getHrNumber() {
        return hrNumber;
    }

    public void setHrNumber(Object hrNumber) {
        this.hrNumber = hrNumber;
    }

    /**
     * Property name attenceNmuber follows the field spelling, so any code or mapping that looks it
     * up must use this exact form.
     */
    public Object getAttenceNmuber() {
        return attenceNmuber;
    }

    public void setAttenceNmuber(Object attenceNmuber) {
        this.attenceNmuber = attenceNmuber;
    }

    public Object getBankName() {
        return bankName;
    }

    public void setBankName(Object bankName) {
        this.bankName = bankName;
    }

    public Object getBankNo() {
        return bankNo;
    }

    public void setBankNo(Object bankNo) {
        this.bankNo = bankNo;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public Object getSignDate() {
        return signDate;
    }

    public void setSignDate(Object signDate) {
        this.signDate = signDate;
    }

    /**
     * Returns the Object stored under isSafe. Unlike the two boolean fields, null is possible here
     * and is distinct from any stored false.
     */
    public Object getIsSafe() {
        return isSafe;
    }

    public void setIsSafe(Object isSafe) {
        this.isSafe = isSafe;
    }

    public Object getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(Object leaveReason) {
        this.leaveReason = leaveReason;
    }

    public Object getJobChannel() {
        return jobChannel;
    }

    public void setJobChannel(Object jobChannel) {
        this.jobChannel = jobChannel;
    }

    public Object getExpenseRecord() {
        return expenseRecord;
    }

    public void setExpenseRecord(Object expenseRecord) {
        this.expenseRecord = expenseRecord;
    }

    public Object getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(Object rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    public Object getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(Object servicePrice) {
        this.servicePrice = servicePrice;
    }

    public Object getStaffUniqueId() {
        return staffUniqueId;
    }

    public void setStaffUniqueId(Object staffUniqueId) {
        this.staffUniqueId = staffUniqueId;
    }

    public Object getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Object maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Object getWage() {
        return wage;
    }

    public void setWage(Object wage) {
        this.wage = wage;
    }

    public Object getStoreName() {
        return storeName;
    }

    public void setStoreName(Object storeName) {
        this.storeName = storeName;
    }

    public Object getStoreType() {
        return storeType;
    }

    public void setStoreType(Object storeType) {
        this.storeType = storeType;
    }

    public Object getEnable_terminal_bind() {
        return enable_terminal_bind;
    }

    public void setEnable_terminal_bind(Object enable_terminal_bind) {
        this.enable_terminal_bind = enable_terminal_bind;
    }

    public Object getDeptName() {
        return deptName;
    }

    public void setDeptName(Object deptName) {
        this.deptName = deptName;
    }

    public Object getJobName() {
        return jobName;
    }

    public void setJobName(Object jobName) {
        this.jobName = jobName;
    }

    public Object getJobName1() {
        return jobName1;
    }

    public void setJobName1(Object jobName1) {
        this.jobName1 = jobName1;
    }

    public Object getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(Object storeAddress) {
        this.storeAddress = storeAddress;
    }

    /**
     * fans is one of the few String fields, returned without conversion, and is null until setFans
     * runs.
     */
    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public Object getStatusName() {
        return statusName;
    }

    public void setStatusName(Object statusName) {
        this.statusName = statusName;
    }

    public Object getPositionName() {
        return positionName;
    }

    public void setPositionName(Object positionName) {
        this.positionName = positionName;
    }

    public Object getManagerStatus() {
        return managerStatus;
    }

    public void setManagerStatus(Object managerStatus) {
        this.managerStatus = managerStatus;
    }

    public Object getPositionList() {
        return positionList;
    }

    public void setPositionList(Object positionList) {
        this.positionList = positionList;
    }

    public Object getPositionList1() {
        return positionList1;
    }

    public void setPositionList1(Object positionList1) {
        this.positionList1 = positionList1;
    }

    public Object getPositionList2() {
        return positionList2;
    }

    public void setPositionList2(Object positionList2) {
        this.positionList2 = positionList2;
    }

    public Object getDeptList() {
        return deptList;
    }

    public void setDeptList(Object deptList) {
        this.deptList = deptList;
    }

    public Object getActiveStoreList() {
        return activeStoreList;
    }

    public void setActiveStoreList(Object activeStoreList) {
        this.activeStoreList = activeStoreList;
    }

    public Object getAllStoreList() {
        return allStoreList;
    }

    public void setAllStoreList(Object allStoreList) {
        this.allStoreList = allStoreList;
    }

    /**
     * Uses the is prefix because canOutStore is a primitive boolean, so introspection exposes
     * property canOutStore, and it can never return null.
     */
    public boolean isCanOutStore() {
        return canOutStore;
    }

    public void setCanOutStore(boolean canOutStore) {
        this.canOutStore = canOutStore;
    }

    public Object getSelectJob() {
        return selectJob;
    }

    public void setSelectJob(Object selectJob) {
        this.selectJob = selectJob;
    }

    /**
     * Returns the raw text, so callers comparing counts must parse first: string comparison orders
     * 9 after 10 because '9' is greater than '1'.
     */
    public String getGreatOpinionCount() {
        return greatOpinionCount;
    }

    public void setGreatOpinionCount(String greatOpinionCount) {
        this.greatOpinionCount = greatOpinionCount;
    }

    public String getDecentOpinionCount() {
        return decentOpinionCount;
    }

    public void setDecentOpinionCount(String decentOpinionCount) {
        this.decentOpinionCount = decentOpinionCount;
    }

    public String getBadOpinionCount() {
        return badOpinionCount;
    }

    public void setBadOpinionCount(String badOpinionCount) {
        this.badOpinionCount = badOpinionCount;
    }

    public Object getPositionLevelName() {
        return positionLevelName;
    }

    public void setPositionLevelName(Object positionLevelName) {
        this.positionLevelName = positionLevelName;
    }

    public Object getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(Object reserveCount) {
        this.reserveCount = reserveCount;
    }

    public Object getNoReserveDate() {
        return noReserveDate;
    }

    public void setNoReserveDate(Object noReserveDate) {
        this.noReserveDate = noReserveDate;
    }

    public Object getStaffWeekend() {
        return staffWeekend;
    }

    /**
     * Like every setter in the class it replaces rather than merges, so passing a new value
     * discards the old reference, and code that needs the previous value must read it first.
     */
    public void setStaffWeekend(Object staffWeekend) {
        this.staffWeekend = staffWeekend;
    }

    public Object getCategory() {
        return category;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public Object getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(Object storePhone) {
        this.storePhone = storePhone;
    }

    public Object getPosition() {
        return position;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public Object getBaseCategoryId() {
        return baseCategoryId;
    }

    public void setBaseCategoryId(Object baseCategoryId) {
        this.baseCategoryId = baseCategoryId;
    }

    public Object getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Object categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * As with getIsSafe, the is stays in the property name, giving isActive, and the value may be
     * null since the field is Object.
     */
    public Object getIsActive() {
        return isActive;
    }

    public void setIsActive(Object isActive) {
        this.isActive = isActive;
    }

    public Object getLastPerformanceTime() {
        return lastPerformanceTime;
    }

    public void setLastPerformanceTime(Object lastPerformanceTime) {
        this.lastPerformanceTime = lastPerformanceTime;
    }

    public Object getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Object orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * getQqnumber drops get and lowers the Q, giving property qqnumber. A field renamed to
     * QQNumber would instead keep property QQNumber, because names whose first two letters are
     * capitals keep their case.
     */
    public Object getQqnumber() {
        return qqnumber;
    }

    public void setQqnumber(Object qqnumber) {
        this.qqnumber = qqnumber;
    }
}
