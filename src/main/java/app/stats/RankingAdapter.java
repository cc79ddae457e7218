/*
 * RecyclerView adapter for the ranking list. Each row shows an entry's name, rank text, formatted
 * steps and distance, plus a flag drawable picked from the entry's locale code. A row is
 * highlighted when the entry's device id matches the id stored in the "STEP_P" preferences.
 * onCreateViewHolder builds rows as RankViewHolder objects and onBindViewHolder fills them, taking
 * preferences and colours from the activity. When skipBinding is true, rows are created but never
 * filled.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.RankingActivity;

import prefs.StepPrefs;

import app.pedometer.DateLocaleUtil;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.recyclerview.widget.RecyclerView;

public final class RankingAdapter extends RecyclerView.Adapter {
	/**
	 * Shared with the caller, not copied; changes to it reach the screen only after the usual
	 * RecyclerView notify calls.
	 */
	public final ArrayList items;
	public final RankingActivity activity;
	public final SharedPreferences prefs;
	/**
	 * This boxed flag is unboxed on every bind, so it must not be null.
	 */
	public final Boolean skipBinding;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View recyclerViewLayoutView =
				LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_recycler_view_layout, parent, false);
		return new RankViewHolder(this, recyclerViewLayoutView);
	}

	@Override
	public final int getItemCount() {
		// A null list counts as empty, so no bind is requested for it.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With skipBinding set, rows keep whatever the inflated layout or a previous bind left in
		// them.
		if (this.skipBinding) return;
		RankViewHolder rankHolder = (RankViewHolder) holder;
		// position stays within items because getItemCount bounds what RecyclerView asks for.
		RankingEntry entry = (RankingEntry) this.items.get(position);
		View viewRankWrapLayout = rankHolder.rankWrapLayout;
		ImageView viewMyPosition = rankHolder.myPositionImage;
		// This is the holder's own adapter, which is this one for holders made by
		// onCreateViewHolder; preferences and colours come through it.
		RankingAdapter adapter = rankHolder.adapter;

		// 이름
		rankHolder.nameText.setText(entry.name);

		// 등수
		rankHolder.rankText.setText(entry.rank);

		// 걸음
		rankHolder.stepsText.setText(app.format.NumberFormatter.format(entry.steps));

		// 국기
		View flagIconView = rankHolder.flagImage;
		// Matching is exact and case-sensitive against Locale.toString-style strings such as
		// "zh_HK_#Hant" or "ja_JP_JP". A null code makes the switch throw NullPointerException,
		// and an unlisted code such as "pt_AO" reaches the default icon.
		String locale = entry.localeCode;
		int imgResId;
		switch (locale) {
			// Each string can appear in only one case, so the order of cases does not decide the
			// result. Hong Kong codes, including the Traditional-script form, get hkg rather than
			// the chn group below.
			case "zh_HK_#Hant":
			case "en_HK":
			case "zh_HK":
				imgResId = R.drawable.hkg;
				break;
			case "ja_JP_JP":
			case "ja":
			case "ja_JP":
				imgResId = R.drawable.jpn;
				break;
			case "zh_Hans_CN":
			case "zh_Hans_MO":
			// Taiwan codes, Simplified script in Macau, and the bare language and script tags all
			// share chn.
			case "zh_TW_#Hant":
			case "zh_Hans":
			case "zh_Hant":
			case "zh":
			case "bo_CN":
			case "ug_CN":
			case "zh_CN":
			case "zh_TW":
				imgResId = R.drawable.chn;
				break;
			case "sr_RS_#Latn":
			case "sr":
			case "sr_BA":
			case "sr_CS":
			case "sr_RS":
				imgResId = R.drawable.srb;
				break;
			case "kk_Cyrl":
			case "kk":
			case "kk_KZ":
			// Where a country is given, it decides the flag over the language: ru_KZ maps to kaz,
			// ru_BY to blr and ru_UA to ukr, while plain ru and ru_RU map to rus.
			case "ru_KZ":
			case "kk_Cyrl_KZ":
				imgResId = R.drawable.kaz;
				break;
			// Several Indian languages, plus en_IN and bo_IN, share ind; ne_IN lands here, while
			// ne and ne_NP get nep.
			case "hi_IN":
			case "hi":
			case "kn":
			case "bo_IN":
			case "en_IN":
			case "kn_IN":
			case "ne_IN":
			case "pa_IN":
			case "ta_IN":
			case "te_IN":
				imgResId = R.drawable.ind;
				break;
			case "be":
			case "be_BY":
			case "ru_BY":
				imgResId = R.drawable.blr;
				break;
			case "bg":
			case "bg_BG":
				imgResId = R.drawable.bul;
				break;
			case "bn":
			case "bn_BD":
				imgResId = R.drawable.ban;
				break;
			case "bs":
			case "bs_BA":
			case "bs_Cyrl":
			case "bs_Latn":
			case "bs_Latn_BA":
			case "bs_Cyrl_BA":
				imgResId = R.drawable.bih;
				break;
			case "cs":
			case "cs_CZ":
			case "en_CZ":
				imgResId = R.drawable.cze;
				break;
			// Languages split within the same country: cy_GB and en_GB map to eng, but gd_GB maps
			// to sco. en_VG also maps to eng.
			case "cy":
			case "cy_GB":
			case "en_GB":
			case "en_VG":
				imgResId = R.drawable.eng;
				break;
			case "da":
			case "da_DK":
				imgResId = R.drawable.den;
				break;
			case "de":
			case "de_DE":
				imgResId = R.drawable.ger;
				break;
			case "dz":
			case "dz_BT":
				imgResId = R.drawable.bhu;
				break;
			case "el":
			case "el_GR":
				imgResId = R.drawable.gre;
				break;
			// Bare en means the United States here, as do Spanish and French with US, so es_US
			// gives usoa while plain es gives esp.
			case "en":
			case "en_US":
			case "es_US":
			case "fr_US":
				imgResId = R.drawable.usoa;
				break;
			// Bare Spanish, Basque and Galician, plus Catalan only as ca_ES, map to esp.
			case "es":
			case "eu":
			case "gl":
			case "ca_ES":
			case "es_ES":
			case "eu_ES":
			case "gl_ES":
				imgResId = R.drawable.esp;
				break;
			case "et":
			case "et_EE":
				imgResId = R.drawable.e_s_t;
				break;
			case "fa":
			case "fa_IR":
				imgResId = R.drawable.irn;
				break;
			case "fi":
			case "fi_FI":
			case "se_FI":
			case "sv_FI":
				imgResId = R.drawable.fin;
				break;
			case "fy":
			case "fy_NL":
			case "nl_BQ":
			case "nl_NL":
				imgResId = R.drawable.ned;
				break;
			case "gd":
			case "gd_GB":
				imgResId = R.drawable.sco;
				break;
			case "hr":
			case "hr_HR":
				imgResId = R.drawable.cro;
				break;
			case "hu":
			case "hu_HU":
				imgResId = R.drawable.hun;
				break;
			case "hy":
			case "hy_AM":
				imgResId = R.drawable.arm;
				break;
			case "id":
			case "id_ID":
				imgResId = R.drawable.idn;
				break;
			case "is":
			case "is_IS":
				imgResId = R.drawable.isl;
				break;
			case "ka":
			case "ka_GE":
			case "os_GE":
				imgResId = R.drawable.geo;
				break;
			case "km":
			case "km_KH":
				imgResId = R.drawable.cam;
				break;
			case "ko":
			case "ko_KR":
				imgResId = R.drawable.kor;
				break;
			case "lg":
			case "en_UG":
			case "lg_UG":
			case "sw_UG":
				imgResId = R.drawable.uga;
				break;
			case "lo":
			case "lo_LA":
				imgResId = R.drawable.lao;
				break;
			case "lt":
			case "lt_LT":
				imgResId = R.drawable.ltu;
				break;
			case "lv":
			case "lv_LV":
				imgResId = R.drawable.lva;
				break;
			case "mg":
			case "en_MG":
			case "fr_MG":
			case "mg_MG":
				imgResId = R.drawable.mad;
				break;
			case "mn":
			case "mn_MN":
				imgResId = R.drawable.mng;
				break;
			case "my":
			case "my_MM":
				imgResId = R.drawable.mya;
				break;
			// All three Norwegian language codes and Northern Sami in Norway share nor; se_FI goes
			// to fin and se_SE to swe.
			case "nb":
			case "nn":
			case "no":
			case "nb_NO":
			case "nb_SJ":
			case "nn_NO":
			case "no_NO":
			case "se_NO":
				imgResId = R.drawable.nor;
				break;
			case "ne":
			case "ne_NP":
				imgResId = R.drawable.nep;
				break;
			case "pl":
			case "en_PL":
			case "pl_PL":
				imgResId = R.drawable.pol;
				break;
			case "ro":
			case "ro_MD":
			case "ro_RO":
				imgResId = R.drawable.rou;
				break;
			case "ru":
			case "ru_RU":
				imgResId = R.drawable.rus;
				break;
			case "rw":
			case "rw_RW":
				imgResId = R.drawable.rwa;
				break;
			case "si":
			case "si_LK":
				imgResId = R.drawable.sri;
				break;
			case "sk":
			case "sk_SK":
				imgResId = R.drawable.svk;
				break;
			case "sl":
			case "sl_SI":
				imgResId = R.drawable.svn;
				break;
			case "so":
			case "ar_SO":
			case "so_SO":
				imgResId = R.drawable.s_o_m;
				break;
			case "sv":
			case "se_SE":
			case "sv_SE":
				imgResId = R.drawable.swe;
				break;
			case "th":
			case "th_TH":
				imgResId = R.drawable.the;
				break;
			case "tl":
			case "en_PH":
			case "tl_PH":
				imgResId = R.drawable.phi;
				break;
			case "to":
			case "to_TO":
				imgResId = R.drawable.tga;
				break;
			case "tr":
			case "tr_CY":
			case "tr_TR":
				imgResId = R.drawable.tur;
				break;
			case "uk":
			case "ru_UA":
			case "uk_UA":
				imgResId = R.drawable.ukr;
				break;
			case "vi":
			case "vi_VN":
				imgResId = R.drawable.vie;
				break;
			// From here on most cases carry a country. A bare language such as ar, pt, it, fr or
			// sq has no case and falls to the default icon.
			case "af_NA":
			case "en_NA":
				imgResId = R.drawable.nam;
				break;
			case "af_ZA":
			case "en_ZA":
			case "zu_ZA":
				imgResId = R.drawable.rsa;
				break;
			case "ak_GH":
			case "ee_GH":
			case "en_GH":
			case "ha_GH":
				imgResId = R.drawable.gha;
				break;
			case "ar_AE":
				imgResId = R.drawable.uae;
				break;
			case "ar_BH":
				imgResId = R.drawable.bhr;
				break;
			case "ar_DZ":
			case "fr_DZ":
				imgResId = R.drawable.alg;
				break;
			case "ar_EG":
				imgResId = R.drawable.egy;
				break;
			case "ar_IL":
			case "he_IL":
			case "iw_IL":
				imgResId = R.drawable.i_s_r;
				break;
			case "ar_IQ":
				imgResId = R.drawable.irq;
				break;
			case "ar_KW":
				imgResId = R.drawable.kuw;
				break;
			case "ar_LB":
				imgResId = R.drawable.lbn;
				break;
			case "ar_LY":
				imgResId = R.drawable.lby;
				break;
			case "ar_MA":
			case "fr_MA":
				imgResId = R.drawable.mar;
				break;
			case "ar_OM":
				imgResId = R.drawable.oma;
				break;
			case "ar_PS":
				imgResId = R.drawable.ple;
				break;
			case "ar_QA":
				imgResId = R.drawable.qat;
				break;
			case "ar_SA":
				imgResId = R.drawable.ksa;
				break;
			case "ar_SD":
			case "en_SD":
				imgResId = R.drawable.s_1_dn;
				break;
			case "ar_SS":
			case "en_SS":
				imgResId = R.drawable.ssd;
				break;
			case "ar_SY":
			case "fr_SY":
				imgResId = R.drawable.syr;
				break;
			case "ar_TN":
			case "fr_TN":
				imgResId = R.drawable.tun;
				break;
			case "ar_YE":
				imgResId = R.drawable.yem;
				break;
			case "de_AT":
				imgResId = R.drawable.aut;
				break;
			case "de_BE":
			case "en_BE":
			case "fr_BE":
			case "nl_BE":
				imgResId = R.drawable.bel;
				break;
			case "de_CH":
			case "fr_CH":
			case "it_CH":
				imgResId = R.drawable.sui;
				break;
			case "de_LU":
			case "fr_LU":
				imgResId = R.drawable.lux;
				break;
			case "ee_TG":
				imgResId = R.drawable.t_o_g;
				break;
			case "el_CY":
				imgResId = R.drawable.cyp;
				break;
			case "en_AU":
				imgResId = R.drawable.aus;
				break;
			case "en_CA":
			case "fr_CA":
				imgResId = R.drawable.can;
				break;
			case "en_CM":
			case "ff_CM":
			case "fr_CM":
				imgResId = R.drawable.cmr;
				break;
			case "en_FJ":
				imgResId = R.drawable.fij;
				break;
			case "en_IE":
				imgResId = R.drawable.irl;
				break;
			case "en_JM":
				imgResId = R.drawable.jam;
				break;
			case "en_KE":
			case "ki_KE":
			case "om_KE":
				imgResId = R.drawable.ken;
				break;
			case "en_MY":
			case "ms_MY":
			case "ta_MY":
				imgResId = R.drawable.mas;
				break;
			case "en_NG":
			case "ha_NG":
			case "ig_NG":
			case "yo_NG":
			case "ha_Latn_NG":
				imgResId = R.drawable.nga;
				break;
			case "en_NZ":
				imgResId = R.drawable.nzl;
				break;
			case "en_PG":
				imgResId = R.drawable.png;
				break;
			case "en_PK":
			case "pa_PK":
			case "ur_PK":
				imgResId = R.drawable.pak;
				break;
			case "en_SG":
			case "ms_SG":
			case "ta_SG":
			case "zh_SG":
				imgResId = R.drawable.sin;
				break;
			case "en_TZ":
			case "sw_TZ":
				imgResId = R.drawable.tan;
				break;
			case "en_ZM":
				imgResId = R.drawable.zam;
				break;
			case "es_AR":
				imgResId = R.drawable.arg;
				break;
			case "es_BO":
				imgResId = R.drawable.bol;
				break;
			case "es_CL":
				imgResId = R.drawable.chi;
				break;
			case "es_CO":
				imgResId = R.drawable.col;
				break;
			case "es_CR":
				imgResId = R.drawable.crc;
				break;
			case "es_CU":
				imgResId = R.drawable.cub;
				break;
			case "es_DO":
				imgResId = R.drawable.dom;
				break;
			case "es_EC":
				imgResId = R.drawable.ecu;
				break;
			case "es_GT":
				imgResId = R.drawable.gua;
				break;
			case "es_HN":
				imgResId = R.drawable.h_o_n;
				break;
			case "es_MX":
				imgResId = R.drawable.mex;
				break;
			case "es_PA":
				imgResId = R.drawable.pan;
				break;
			case "es_PE":
			case "qu_PE":
				imgResId = R.drawable.per;
				break;
			case "es_PY":
				imgResId = R.drawable.par;
				break;
			case "es_SV":
				imgResId = R.drawable.s_l_v;
				break;
			case "es_UY":
				imgResId = R.drawable.uru;
				break;
			case "es_VE":
				imgResId = R.drawable.ven;
				break;
			case "fa_AF":
			case "ps_AF":
			case "uz_AF":
				imgResId = R.drawable.afg;
				break;
			case "fr_CD":
			case "fr_CG":
			case "ln_CG":
				imgResId = R.drawable.cgo;
				break;
			case "fr_CI":
				imgResId = R.drawable.civ;
				break;
			case "fr_FR":
				imgResId = R.drawable.fra;
				break;
			case "fr_KM":
				imgResId = R.drawable.com;
				break;
			case "fr_ML":
				imgResId = R.drawable.mli;
				break;
			case "it_IT":
				imgResId = R.drawable.i_t_a;
				break;
			case "mt_MT":
				imgResId = R.drawable.mlt;
				break;
			case "pt_BR":
				imgResId = R.drawable.bra;
				break;
			case "pt_PT":
				imgResId = R.drawable.por;
				break;
			case "sq_AL":
				imgResId = R.drawable.alb;
				break;
			// Both Albanian and Serbian in XK map to kvx, while sr_ME maps to mne and the Serbian
			// group above maps to srb.
			case "sq_XK":
			case "sr_XK":
				imgResId = R.drawable.kvx;
				break;
			case "sr_ME":
				imgResId = R.drawable.mne;
				break;
			case "uz_UZ":
				imgResId = R.drawable.uzb;
				break;
			// Fallback icon for every code not matched above.
			default:
				imgResId = R.drawable.baseline_accessibility_new_black_18;
				break;
		}
		// The flag is set as the view's background, not its image source, so any src set in the
		// layout draws over it.
		flagIconView.setBackgroundResource(imgResId);

		// 거리
		rankHolder.distanceText.setText(entry.distance);
		// The stored id is the receiver of equals, so an entry with a null deviceId simply counts
		// as another user's row.
		if (StepPrefs.getDeviceId(adapter.prefs).equals(entry.deviceId)) {
			// MY
			viewMyPosition.setVisibility(View.VISIBLE);
			viewRankWrapLayout.setBackgroundColor(adapter.activity.getResources().getColor(R.color.color1));
		} else {
			// This branch resets both the marker and the background because holders are recycled.
			// Without it, a row reused from the user's own entry would keep the highlight.
			// INVISIBLE rather than GONE keeps the marker's space so rows stay aligned.
			viewMyPosition.setVisibility(View.INVISIBLE);
			viewRankWrapLayout.setBackgroundColor(adapter.activity.getResources().getColor(R.color.shrine_pink));
		}
	}

	public RankingAdapter(ArrayList items, RankingActivity activity, Boolean skipBinding) {
		this.items= items;
		this.activity = activity;
		this.skipBinding = skipBinding;
		Calendar now = Calendar.getInstance();
		now.get(Calendar.YEAR);
		DateLocaleUtil.toTwoDigitString(now.get(Calendar.MONTH) + 1);
		DateLocaleUtil.padTwoDigits(now.get(Calendar.DAY_OF_MONTH));
		// This is the same "STEP_P" file HistoryAdapter reads, and the device id compared during
		// binding comes from it.
		this.prefs = activity.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
	}
}
