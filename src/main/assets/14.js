{
 "list": [
  {
   "japanese": "両替をお願いします",
   "chinese": "请帮我换钱",
   "url": "http://www.service.example/oral/14_1.mp3"
  },
  {
   "japanese": "口座を作りたいです",
   "chinese": "我想开户",
   "url": "http://www.service.example/oral/14_2.mp3"
  },
  {
   "japanese": "暗証番号を入力してください",
   "chinese": "请输入密码",
   "url": "http://www.service.example/oral/14_3.mp3"
  }
 ]
}