/*
 * Maps numeric result codes to the prompt texts shown to users. The map is filled once, in the
 * static block, when the class loads. getMsg(int) looks up a code and falls back to the network
 * prompt. The varargs overload fills {0}, {1}, and so on from its arguments.
 */
package com.brarino.axiba.utils;

import java.util.HashMap;
import java.util.Map;

public class Msg {
	/**
	 * Public and mutable, so any caller can add or change entries; the static block only puts the
	 * codes declared below.
	 */
	public static Map<Integer, String> message = new HashMap<>();
	/**
	 * Code 100 stands alone; 401 to 431 form an unbroken range that getMsg(int) checks by bounds
	 * rather than per code.
	 */
	public final static int OPERATION_FAILED=100;
	public final static int MISSING_NETWORK=401;
	public final static int CONTENT_NO_FIND=402;
	public final static int WRONG_MOBILE_FORMAT=403;
	public final static int MOBILE_INEXISTENCE=404;
	public final static int WRONG_PASSWORD=405;
	public final static int WRONG_AUTHCODE=406;
	public final static int MOBILE_ALREADY_REGISTER=407;
	public final static int WRONG_PASSWORD_FORMAT=408;
	public final static int WRONG_OLD_PASSWORD=409;
	public final static int WRONG_NEWPASSWORD_FORMAT=410;
	public final static int PASSWORD_INCONFORMITY=411;
	public final static int MODIFY_PASSWORD_SUCCESS=412;
	public final static int REGISGER_SUCCESS=413;
	public final static int WRONG_NICKNAME_FORMAT=414;
	public final static int NICKNAME_REPEAT=415;
	public final static int MOBILE_NOT_REGISTER=416;
	public final static int INCREASE_PRAISE=417;
	public final static int CANCEL_PRAISE=418;
	public final static int COLLECT_SUCCESS=419;
	public final static int COLLECT_ALREADY=420;
	public final static int THANKS_FOR_REPORT=421;
	public final static int THANKS_FOR_FEEDBACK=422;
	public final static int CLEAR_COMPLETE=423;
	public final static int SAVE_SUCCESS=424;
	public final static int AUTHCODE_TIMEOUT=425;
	public final static int AUTHCODE_NOT_TIMEOUT=426;
	public final static int AUTHCODE_SEND_FAILED=427;
	public final static int AUTHCODE_MAX_TIMES=428;
	public final static int PASSWORD_CONFORMITY_WITH_OLD=429;
	public final static int AUTHCODE_SUCCESS=430;
	public final static int LOGIN_TIMEOUT=431;

	static {
		// Every code from 401 to 431 plus 100 gets a text here, 32 entries in all, so a code that
		// passes the check in getMsg(int) always finds a text while the map is unchanged.
		message.put(LOGIN_TIMEOUT, "登录过期，请重新登录");
		message.put(OPERATION_FAILED, "操作失败");
		message.put(AUTHCODE_TIMEOUT, "验证码已超时，请重新获取验证码");
		message.put(AUTHCODE_NOT_TIMEOUT, "验证码未超时，如果未收到短信提示，请耐心等待");
		message.put(AUTHCODE_SEND_FAILED, "验证码发送失败，请重新获取验证码");
		message.put(AUTHCODE_MAX_TIMES, "一天最多接收5次验证码！");
		message.put(MISSING_NETWORK, "网络不给力啊");
		message.put(CONTENT_NO_FIND, "此页面无内容");
		message.put(WRONG_MOBILE_FORMAT, "请输入正确的手机号");
		message.put(MOBILE_INEXISTENCE, "阿西吧！该账号不存在，赶紧去注册。");
		message.put(WRONG_PASSWORD, "密码错误！请重试");
		message.put(WRONG_AUTHCODE, "验证码输入有误");
		message.put(MOBILE_ALREADY_REGISTER, "该手机已注册");
		message.put(WRONG_PASSWORD_FORMAT, "密码不符合要求");
		message.put(WRONG_OLD_PASSWORD, "旧密码出错啦");
		message.put(WRONG_NEWPASSWORD_FORMAT, "新密码不符合要求");
		message.put(PASSWORD_INCONFORMITY, "两次新密码不一样");
		message.put(MODIFY_PASSWORD_SUCCESS, "密码修改成功");
		message.put(REGISGER_SUCCESS, "注册成功");
		message.put(WRONG_NICKNAME_FORMAT, "这昵称臣妾做不到啊");
		message.put(NICKNAME_REPEAT, "昵称已经有了，陛下重新批一个吧");
		message.put(MOBILE_NOT_REGISTER, "该手机未注册");
		message.put(INCREASE_PRAISE, "点赞+1");
		message.put(CANCEL_PRAISE, "取消点赞");
		message.put(COLLECT_SUCCESS, "收藏成功");
		message.put(COLLECT_ALREADY, "已收藏");
		message.put(THANKS_FOR_REPORT, "谢谢你的举报！我们会尽快处理");
		message.put(THANKS_FOR_FEEDBACK, "谢谢你的反馈！我们会尽快处理");
		message.put(CLEAR_COMPLETE, "清除完成");
		message.put(SAVE_SUCCESS, "保存成功");
		message.put(PASSWORD_CONFORMITY_WITH_OLD, "不能与原密码一致");
		message.put(AUTHCODE_SUCCESS, "成功获取验证码");
	}

	/*
	 * 获取提示语
	 */
	public static String getMsg(int key) {
		// && binds tighter than ||, so this reads as 100 or 401..431; anything else falls back,
		// e.g. 200 returns the text of 401 while 415 returns its own text.
		if (key == OPERATION_FAILED || key >= MISSING_NETWORK && key <= LOGIN_TIMEOUT) {
			return message.get(key);
		}
		return message.get(MISSING_NETWORK);

	}

	/*
	 * 获取提示语（带参数）
	 */
	public static String getMsg(int msgCode, Object... args) {
		// Calls with only a code resolve to getMsg(int), because Java prefers fixed arity over
		// varargs; this overload has no fallback, so an unknown code yields null, which is
		// returned as is when there are no arguments and throws in replace below when there are.
		String msg = message.get(msgCode);
		for (int i = 0; i < args.length; i++) {
			// Each pass replaces every occurrence of {i} with the i-th argument, e.g. "a{0}b{0}"
			// with ("X") becomes "aXbX"; a null argument throws on toString.
			msg = msg.replace("{" + i + "}", args[i].toString());
		}
		return msg;
	}

}
