/*
 * Holds the layout resource id and the ids of the views that show each ad asset, and derives from
 * them the list of asset types to request. The nested Builder collects ids as nullable Integers,
 * copies the set ones into a new binder and calls loadAssets, so the asset list matches the ids
 * given at build time. NativeAd sends that list with each fetch and asks the binder to create its
 * NativeAdView, which reads the ids back through the int getters.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;

import com.zensatia.ads.sdk.common.type.AssetType;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewBinder {

    /**
     * Null means the id was never set; the int getters unbox these fields, so reading an unset id
     * throws NullPointerException.
     */
    public Integer m_layoutResId;
    public Integer m_titleResId;
    public Integer m_descResId;
    public Integer m_iconImageResId;
    public Integer m_mainImageResId;
    public Integer m_ctaResId;
    public Integer m_sponsoredResId;
    public Integer m_optoutResId;

    public List<AssetType> m_assets;

    /**
     * The order is fixed: title, icon, main image, desc, sponsored, CTA. Layout and opt-out ids
     * add no asset type. For example, ids set only for title and CTA give [TITLE, CTA]. Only
     * Builder.build calls this, so setters used afterwards leave the list unchanged.
     */
    private void loadAssets() {
        m_assets = new ArrayList<AssetType>();
        m_assets.clear();

        if (m_titleResId != null) { m_assets.add(AssetType.TITLE); }
        if (m_iconImageResId != null) { m_assets.add(AssetType.ICON_IMAGE); }
        if (m_mainImageResId != null) { m_assets.add(AssetType.MAIN_IMAGE); }
        if (m_descResId != null) { m_assets.add(AssetType.DESC); }
        if (m_sponsoredResId != null) { m_assets.add(AssetType.SPONSORED); }
        if (m_ctaResId != null) { m_assets.add(AssetType.CTA); }
    }

    // Public APIs
    public NativeAdViewBinder.Builder builder(int layoutResId) {
        return new NativeAdViewBinder.Builder(layoutResId);
    }

    public NativeAdView createView(Context context, NativeAd ad) {
        return new NativeAdView(context, ad);
    }

    public int getCtaResId() {
        return m_ctaResId;
    }

    public int getDescResId() {
        return m_descResId;
    }

    /**
     * Returns the stored list itself, which NativeAd passes to the controller on every loadAd.
     */
    public List<AssetType> getDesiredAssets() {
        return m_assets;
    }

    public int getIconImageResId() {
        return m_iconImageResId;
    }

    public int getLayoutResId() {
        return m_layoutResId;
    }

    public int getMainImageResId() {
        return m_mainImageResId;
    }

    public int getOptoutResId() {
        return m_optoutResId;
    }

    public int getSponsoredResId() {
        return m_sponsoredResId;
    }

    public int getTitleResId() {
        return m_titleResId;
    }

    public void setCtaResId(int ctaResId) {
        this.m_ctaResId = ctaResId;
    }

    public void setDescResId(int descResId) {
        this.m_descResId = descResId;
    }

    /**
     * Replaces the list derived by loadAssets.
     */
    public void setDesiredAssets(List<AssetType> assets) {
        this.m_assets = assets;
    }

    public void setIconImageResId(int iconImageResId) {
        this.m_iconImageResId = iconImageResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.m_layoutResId = layoutResId;
    }

    public void setMainImageResId(int mainImageResId) {
        this.m_mainImageResId = mainImageResId;
    }

    public void setOptoutResId(int optoutResId) {
        this.m_optoutResId = optoutResId;
    }

    public void setSponsoredResId(int sponsoredResId) {
        this.m_sponsoredResId = sponsoredResId;
    }

    public void setTitleResId(int titleResId) {
        this.m_titleResId = titleResId;
    }

    public static class Builder {
        public Integer m_layoutResId;
        public Integer m_titleResId;
        public Integer m_descResId;
        public Integer m_iconImageResId;
        public Integer m_mainImageResId;
        public Integer m_ctaResId;
        public Integer m_sponsoredResId;
        public Integer m_optoutResId;

        /**
         * The layout id is the one value every builder starts with, so every binder it builds
         * carries a layout.
         */
        public Builder(final int layoutResId) {
            this.m_layoutResId = layoutResId;
        }

        /**
         * Copies only the ids that were set, leaving the rest null in the binder, then derives the
         * asset list from them.
         */
        public NativeAdViewBinder build() {
            NativeAdViewBinder viewBinder = new NativeAdViewBinder();

            if (m_iconImageResId != null) { viewBinder.setIconImageResId(m_iconImageResId); }
            if (m_mainImageResId != null) { viewBinder.setMainImageResId(m_mainImageResId); }
            if (m_titleResId != null) { viewBinder.setTitleResId(m_titleResId); }
            if (m_ctaResId != null) { viewBinder.setCtaResId(m_ctaResId); }
            if (m_sponsoredResId != null) { viewBinder.setSponsoredResId(m_sponsoredResId); }
            if (m_optoutResId != null) { viewBinder.setOptoutResId(m_optoutResId); }
            if (m_descResId != null) { viewBinder.setDescResId(m_descResId); }
            if (m_layoutResId != null) { viewBinder.setLayoutResId(m_layoutResId); }

            viewBinder.loadAssets();

            return viewBinder;
        }

        // Public APIs
        public Builder ctaResId(final int ctaId) {
            this.m_ctaResId = ctaId;
            return this;
        }

        public Builder descResId(final int descId) {
            this.m_descResId = descId;
            return this;
        }

        public Builder iconImageResId(final int iconImageId) {
            this.m_iconImageResId = iconImageId;
            return this;
        }

        public Builder mainImageResId(final int mainImageId) {
            this.m_mainImageResId = mainImageId;
            return this;
        }

        public Builder optoutResId(final int optoutId) {
            this.m_optoutResId = optoutId;
            return this;
        }

        public Builder sponsoredResId(final int sponsoredId) {
            this.m_sponsoredResId = sponsoredId;
            return this;
        }

        public Builder titleResId(final int titleId) {
            this.m_titleResId = titleId;
            return this;
        }
    }
}
