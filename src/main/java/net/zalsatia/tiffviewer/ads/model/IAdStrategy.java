package net.zalsatia.tiffviewer.ads.model;

/**
 * AdViewController sets the enabled and loading flags before each resolveVisibility call and
 * forwards request, load and failure events. The strategy owns the loaded state.
 */
public interface IAdStrategy {
    /**
     * Флаг включённости рекламы
     */
    void setEnabled(boolean enabled);

    /**
     * Флаг включённости рекламы
     * @return Значение флага.
     */
    boolean isEnabled();

    /**
     * Флаг состояния загрузки рекламы от контроллера
     * @param loading Текущее состояние загрузки рекламы.
     */
    void setLoading(boolean loading);

    /** Флаг состояния загрузки рекламы от контроллера
     * @return Значение флага от контроллера.
     */
    boolean isLoading();

    /**
     * Запрос, перехваченный в AdViewController.tryReloadAd
     */
    void onAdRequested();

    /**
     * Событие загрузки рекламы
     */
    void onAdLoaded();

    /**
     * Событие ошибки загрузки рекламы
     * @param error Код ошибки
     */
    void onAdFailedToLoad(int error);

    /**
     * Флаг загруженности рекламы
     */
    boolean isAdLoaded();

    /**
     * Логика определения необходимости отображения рекламы
     * @return true, если реклама должна быть видима, иначе false.
     */
    boolean resolveVisibility();
}
