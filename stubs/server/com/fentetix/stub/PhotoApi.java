package com.fentetix.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * Photos and the avatar: rows of the shared photos table, the image bytes in s.files.
 */
public class PhotoApi {

	static final int MAX_PHOTOS = 15;

	static List<Map<String, Object>> rows(StubServer s, Object userId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		synchronized (s.table("photos")) {
			for (Map<String, Object> r : s.table("photos")) {
				if (r.get("userId").equals(userId)) {
					rows.add(r);
				}
			}
		}
		return rows;
	}

	/** a user's photos as UserProfileBean.PhotoInfo names them; uploads wait for review (verified 0) */
	static List<Map<String, Object>> photos(StubServer s, String userId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> r : rows(s, userId)) {
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("photoId", r.get("photoId"));
			p.put("userId", userId);
			p.put("photo", r.get("url"));
			p.put("avatar", Boolean.TRUE.equals(r.get("avatar")) ? 1 : 0);
			p.put("verified", 0);
			list.add(p);
		}
		return list;
	}

	/** makes the photo (or none) the user's avatar and updates the user's avatar and photoCount */
	static void setAvatar(StubServer s, Map<String, Object> u, Map<String, Object> photo) {
		List<Map<String, Object>> rows = rows(s, u.get("userId"));
		for (Map<String, Object> r : rows) {
			if (photo != null) {
				r.put("avatar", r == photo);
			}
			if (Boolean.TRUE.equals(r.get("avatar"))) {
				u.put("avatar", r.get("url"));
			}
		}
		if (!rows.stream().anyMatch(r -> Boolean.TRUE.equals(r.get("avatar")))) {
			u.put("avatar", null);
		}
		u.put("photoCount", rows.size());
	}

	/** the caller's own photo named by photoId, or null */
	static Map<String, Object> own(StubServer s, StubServer.Call c) {
		for (Map<String, Object> r : rows(s, c.userId())) {
			if (r.get("photoId").equals(c.p("photoId"))) {
				return r;
			}
		}
		return null;
	}

	static void register(StubServer s) {
		// my album, or another user's (userId)
		s.route("photo/list.do", c -> {
			List<Map<String, Object>> list = photos(s, c.p("userId", c.userId()));
			return StubServer.reply(list.isEmpty() ? StubServer.EMPTY : StubServer.SUCCESS, "操作成功", list);
		});
		// multipart: the image in "file", avatar=1 makes it the avatar
		s.route("photo/upload.do", c -> {
			if (c.file == null || c.file.length < 2 || (c.file[0] & 0xff) != 0xff || (c.file[1] & 0xff) != 0xd8) {
				return StubServer.fail("请上传JPEG格式的图片");
			}
			if (rows(s, c.userId()).size() >= MAX_PHOTOS) {
				return StubServer.fail("相册已满，不能继续上传");
			}
			String id = s.newId(), path = "photo/" + c.userId() + "/" + id + ".jpg";
			s.files.put(path, c.file);
			Map<String, Object> row = s.insert("photos", "photoId", id, "userId", c.userId(), "url", s.url() + path, "avatar",
					false, "time", System.currentTimeMillis());
			setAvatar(s, c.user, "1".equals(c.p("avatar")) ? row : null);
			return StubServer.reply(StubServer.SUCCESS, "上传成功", null);
		});
		s.route("photo/set-avatar.do", c -> {
			Map<String, Object> photo = own(s, c);
			if (photo == null) {
				return StubServer.fail("照片不存在");
			}
			setAvatar(s, c.user, photo);
			return StubServer.reply(StubServer.SUCCESS, "设置成功", null);
		});
		s.route("photo/delete.do", c -> {
			Map<String, Object> photo = own(s, c);
			if (photo == null) {
				return StubServer.fail("照片不存在");
			}
			s.table("photos").remove(photo);
			s.files.remove(((String) photo.get("url")).substring(s.url().length()));
			setAvatar(s, c.user, null);
			return StubServer.reply(StubServer.SUCCESS, "删除成功", null);
		});
	}
}
