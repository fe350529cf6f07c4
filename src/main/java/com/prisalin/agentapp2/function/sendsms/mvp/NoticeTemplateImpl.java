/*
 * Model contract for paged template search by type and name, deletion by id and setting the
 * current template; each call replies through the passed interface.
 */
package com.prisalin.agentapp2.function.sendsms.mvp;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface NoticeTemplateImpl extends IModel {
    void getNoticeTemplateData(int pageNum, int pageSize, int type, String name, NoticeTemplateModel.NoticeTemplateModelInterface modelInterface);

    void deleteNoticeTemplate(int id, NoticeTemplateModel.NoticeTemplateModelInterface modelInterface);

    void setCurrentNoticeTemplate(int type, int id, NoticeTemplateModel.NoticeTemplateModelInterface modelInterface);
}
