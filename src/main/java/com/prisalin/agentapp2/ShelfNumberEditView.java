package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

/**
 * The shelf-number screens as {@link CompanyPresenter} sees them. The presenter reports under its
 * names; each hands on to the step the screens implement.
 */
public interface ShelfNumberEditView extends MvpView {

    default void showShelves(List<String> shelves) {
        onShelfLoaded(shelves);
    }

    default void showState(int state) {
        onStateChanged(state);
    }

    void onDeleteSuccess(List<String> shelves);

    default void onPrintFinished() {
        onPrintSuccess();
    }

    default void onPrintError() {
    }

    default void onShelfLoaded(List<String> shelves) {
    }

    default void onStateChanged(int state) {
    }

    default void onPrintSuccess() {
    }

    default void onSaveSuccess() {
    }

    default void showList(List<String> shelves) {
        showShelves(shelves);
    }

    default void onLoadError(int state) {
        showState(state);
    }

    default void onItemsRemoved(List<String> shelves) {
        onDeleteSuccess(shelves);
    }

    default void onStatusChanged() {
        onPrintFinished();
    }

    default void onSaveError() {
        onPrintError();
    }
}
